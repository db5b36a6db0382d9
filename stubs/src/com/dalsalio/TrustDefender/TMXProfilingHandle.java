/* Stand-in for the TMX device-profiling SDK's profile handle, not the real SDK. */
package com.dalsalio.TrustDefender;

public class TMXProfilingHandle {
    private final String sessionId;

    TMXProfilingHandle(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionID() {
        return sessionId;
    }

    public static class Result {
        private final String sessionId;
        private final Status status;

        Result(String sessionId, Status status) {
            this.sessionId = sessionId;
            this.status = status;
        }

        public String getSessionID() {
            return sessionId;
        }

        public Status getStatus() {
            return status;
        }
    }

    public enum Status {
        OK("Okay"), NOT_YET("Not yet");

        private final String desc;

        Status(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }
}
