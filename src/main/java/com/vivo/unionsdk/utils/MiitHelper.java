package com.vivo.unionsdk.utils;

public class MiitHelper {

    /**
     * The MIIT supplementary device ids: VAID (per developer), OAID (per device), AAID (per app).
     */
    public static class DeviceIds {
        private final String vaid;
        private final String oaid;
        private final String aaid;

        public DeviceIds(String vaid, String oaid, String aaid) {
            this.vaid = vaid;
            this.oaid = oaid;
            this.aaid = aaid;
        }

        public String getVaid() {
            return vaid;
        }

        public String getOaid() {
            return oaid;
        }

        public String getAaid() {
            return aaid;
        }
    }
}
