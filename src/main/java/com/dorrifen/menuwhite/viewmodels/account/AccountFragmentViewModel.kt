package com.dorrifen.menuwhite.viewmodels.account

import android.app.Application
import android.text.InputType
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrifen.sdk.models.CustomerAccount
import com.dorrifen.sdk.models.Demographic
import com.dorrifen.sdk.models.Demographic.DemographicType
import com.dorrifen.sdk.modules.MenuCoreModule

/**
 * Exposes account screen state as read-only LiveData; the mutable backing fields are written only
 * by the init methods below.
 */
class AccountFragmentViewModel(application: Application, private val coreModule: MenuCoreModule) : AndroidViewModel(application) {
    private val _email: MutableLiveData<String> = MutableLiveData()
    private val _phone: MutableLiveData<String> = MutableLiveData()
    private val _showCompanyName: MutableLiveData<Boolean> = MutableLiveData()
    private val _companyNameHint: MutableLiveData<String> = MutableLiveData()
    private val _identificationNumber: MutableLiveData<Boolean> = MutableLiveData()
    private val _identificationNumberHint: MutableLiveData<String> = MutableLiveData()
    private val _identificationInputType: MutableLiveData<Int> = MutableLiveData()

    val email: LiveData<String>
        get() = _email

    val phone: LiveData<String>
        get() = _phone

    val showCompanyName: LiveData<Boolean>
        get() = _showCompanyName

    val companyNameHint: LiveData<String>
        get() = _companyNameHint

    val identificationNumber: LiveData<Boolean>
        get() = _identificationNumber

    val identificationNumberHint: LiveData<String>
        get() = _identificationNumberHint

    val identificationInputType: LiveData<Int>
        get() = _identificationInputType

    /**
     * Looks up the brand's birthday demographic first, then finds the account's own entry with the
     * same id; returns null when the brand has none.
     */
    fun bdayDemographic(): Demographic? {
        val brandBdayDemographic = brandBdayemographic()
        return if (brandBdayDemographic != null) {
            coreModule.account.findDemographicById(brandBdayDemographic.id)
        } else null
    }

    val customerAccount: CustomerAccount?
        get() {
            return coreModule.account
        }

    fun brandBdayemographic(): Demographic? {
        return coreModule.brand.findDemographicByType(DemographicType.BIRTHDAY)
    }

    fun brandCompanyNameDemographic(): Demographic? {
        return coreModule.brand.findDemographicByType(DemographicType.COMPANY_NAME)
    }

    fun accountCompanyNameDemographic(): Demographic? {
        // Assumes the brand defines a company-name demographic; if it does not, the non-null
        // assertion throws instead of returning null.
        return coreModule.account.findDemographicById(brandCompanyNameDemographic()!!.id)
    }

    fun brandIdentificationNumberDemographic(): Demographic? {
        return coreModule.brand.findDemographicByType(DemographicType.IDENTIFICATION_NUMBER)
    }

    /**
     * Unlike the company-name lookup, this returns null when the brand has no
     * identification-number demographic.
     */
    fun accountIdentificationNumberDemographic(): Demographic? {
        return brandIdentificationNumberDemographic()?.let {
            coreModule.account.findDemographicById(it.id)
        }
    }

    fun initEmailData() {
        // toString on a null account or email yields the text "null" rather than an empty value.
        _email.value = coreModule.account?.email.toString()
    }

    fun initPhoneData() {
        // As with email, a missing account or phone number becomes the string "null".
        _phone.value = coreModule.account?.phoneNumber.toString()
    }

    fun initCompanyNameDemographic(
            companyNameHint: String,
            required: String
    ) {
        var showFormattedHint = false
        // Get the brand's corresponding demographic
        val demographic: Demographic?
        demographic = brandCompanyNameDemographic()
        // A brand without this demographic is treated as disabled, so the field stays hidden.
        val isDemographicEnabled = demographic?.isEnabled ?: false
        // Visibility is always published, even when disabled, so observers can hide a field shown
        // earlier.
        this._showCompanyName.setValue(isDemographicEnabled)
        if (isDemographicEnabled) {
            val companyNameDemographic = brandCompanyNameDemographic()
            val isCompanyNameRequired = companyNameDemographic != null && companyNameDemographic.isRequired
            if (isCompanyNameRequired) {
                showFormattedHint = true
            }
            // A required field gets the required label appended, e.g. "Company" and "required"
            // become "Company (required)"; otherwise the hint is used as is.
            _companyNameHint.value = String.format(if (showFormattedHint) "%s (%s)" else "%s", companyNameHint, required)
        }
    }

    fun initIdentificationNumberDemographic(
            dataIdentificationNumber: String,
            required: String
    ) {
        var showFormattedHint = false
        // Get the brand's corresponding demographic
        val demographic: Demographic?
        demographic = brandIdentificationNumberDemographic()
        val isDemographicEnabled = demographic?.isEnabled ?: false
        // Always published so a disabled field is hidden; hint and input type are set only when
        // enabled and keep older values otherwise.
        _identificationNumber.setValue(isDemographicEnabled)
        if (isDemographicEnabled) {
            val isIdentificationNumberRequired = brandIdentificationNumberDemographic()?.isRequired ?: false
            if (isIdentificationNumberRequired) {
                showFormattedHint = true
            }
            _identificationNumberHint.value = if (showFormattedHint) String.format("%s (%s)", dataIdentificationNumber, required) else dataIdentificationNumber
            val isIdentificationNumberNumeric = brandIdentificationNumberDemographic()?.isNumeric ?: false
            // Numeric identification numbers get a number keyboard; anything else, including a
            // missing flag, uses text input.
            _identificationInputType.value = if (isIdentificationNumberNumeric) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        }
    }
}
