package com.dorrifen.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes a call on (service, method, path). A pattern is a path whose {name} segments match any
 * one segment and become path parameters, e.g. "/api/brands/{brandId}/dlc-integrations". A
 * literal route wins over a parameter route of the same shape whatever the order of add().
 */
public final class Router {

    public interface Handler {
        Reply handle(Call call) throws ApiError;
    }

    private static final class Route {
        final String service;
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String service, String method, String pattern, Handler handler) {
            this.service = service;
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.handler = handler;
        }

        int literals() {
            int n = 0;
            for (String s : segments) {
                if (!s.startsWith("{")) n++;
            }
            return n;
        }

        Map<String, String> match(String service, String method, String[] path) {
            if (!this.service.equals(service) || !this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (s.startsWith("{") && s.contains("}")) {
                    // "{project}_MobileAppProject.json": a parameter followed by a literal suffix
                    String suffix = s.substring(s.indexOf('}') + 1);
                    if (!path[i].endsWith(suffix)) return null;
                    params.put(s.substring(1, s.indexOf('}')), path[i].substring(0, path[i].length() - suffix.length()));
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router add(String service, String method, String pattern, Handler handler) {
        routes.add(new Route(service, method, pattern, handler));
        return this;
    }

    Reply route(String service, Call call) throws ApiError {
        String[] path = call.path.substring(1).split("/");
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = route.match(service, call.method, path);
            if (params != null && (best == null || route.literals() > best.literals())) {
                best = route;
                bestParams = params;
            }
            if (route.match(service, route.method, path) != null) {
                pathKnown = true;
            }
        }
        if (best == null) {
            throw pathKnown
                    ? new ApiError(405, 405, "method_not_allowed", "Not allowed", call.method + " " + call.path + " is not supported.")
                    : ApiError.notFound("Endpoint " + call.path);
        }
        call.params = bestParams;
        return best.handler.handle(call);
    }
}
