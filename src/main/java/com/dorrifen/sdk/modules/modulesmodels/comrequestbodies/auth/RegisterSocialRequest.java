/*
 * Registration payload for a social sign-up: super(builder) fills the base fields and the chosen
 * Provider is copied from the builder. There is no getter or setter, so provider is reachable only
 * by reflection.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth;

import com.dorrifen.sdk.models.Provider;

public class RegisterSocialRequest extends BaseRegisterRequest {
    private Provider provider;

    private RegisterSocialRequest(Builder builder) {
        super(builder);
        provider = builder.provider;
    }

    public static class Builder extends BaseRegisterRequest.BaseBuilder {
        private Provider provider;

        @Override
        public RegisterSocialRequest build() {
            return new RegisterSocialRequest(this);
        }

        public Builder setProvider(Provider provider) {
            this.provider = provider;
            return this;
        }
    }
}
