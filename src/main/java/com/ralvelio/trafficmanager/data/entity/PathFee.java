/*
 * Plain mutable holder of seven String values, each with its own getter and setter. There is no
 * constructor logic, validation or derived value, so any field never set reads back as null.
 */
package com.ralvelio.trafficmanager.data.entity;

public class PathFee {

    /**
     * Every value is kept as text, even ones a caller may treat as numbers or flags. Parsing,
     * trimming and null checks are left to whoever reads these getters.
     */
    private String TOTALTOLL;
    private String MILES;
    private String ENTRYSTATION;
    private String EXITSTATION;
    private String VEHICLECLASS;
    private String FLAG;
    private String ETCTOTALTOLL;

    public String getTOTALTOLL() {
        return TOTALTOLL;
    }

    public void setTOTALTOLL(String TOTALTOLL) {
        this.TOTALTOLL = TOTALTOLL;
    }

    public String getMILES() {
        return MILES;
    }

    public void setMILES(String MILES) {
        this.MILES = MILES;
    }

    public String getENTRYSTATION() {
        return ENTRYSTATION;
    }

    public void setENTRYSTATION(String ENTRYSTATION) {
        this.ENTRYSTATION = ENTRYSTATION;
    }

    public String getEXITSTATION() {
        return EXITSTATION;
    }

    public void setEXITSTATION(String EXITSTATION) {
        this.EXITSTATION = EXITSTATION;
    }

    public String getVEHICLECLASS() {
        return VEHICLECLASS;
    }

    public void setVEHICLECLASS(String VEHICLECLASS) {
        this.VEHICLECLASS = VEHICLECLASS;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

    public String getETCTOTALTOLL() {
        return ETCTOTALTOLL;
    }

    public void setETCTOTALTOLL(String ETCTOTALTOLL) {
        this.ETCTOTALTOLL = ETCTOTALTOLL;
    }
}
