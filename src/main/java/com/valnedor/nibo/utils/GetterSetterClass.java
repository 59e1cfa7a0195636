/*
 * Holds one origin string, starting empty, behind a plain setter and getter.
 */
package com.valnedor.nibo.utils;

public class GetterSetterClass {

       String origin = "";

        public void setOriginValue(String value) {
            this.origin = value;
        }

        public String getOriginValue() {
            return this.origin;
        }

}
