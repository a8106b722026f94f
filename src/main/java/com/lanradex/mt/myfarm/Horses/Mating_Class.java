/*
 * Holds eight String fields, each written only through its own setter and none read back within
 * this class. The no-argument constructor leaves every field null until its setter is called.
 */
package com.lanradex.mt.myfarm.Horses;

/**
 * One horse mating (breeding) record, all values Strings, filled through its setters.
 */
public class Mating_Class {

    String breeding_Date;
    String breeder;
    String technician;
    String dose;
    String technician_embryo;
    String breeding_Cost;
    String comment;
    String breeding_Method;

    public Mating_Class() {
    }

    public void setBreeding_Date(String breeding_Date) {
        this.breeding_Date = breeding_Date;
    }

    public void setBreeder(String breeder) {
        this.breeder = breeder;
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public void setTechnician_embryo(String technician_embryo) {
        this.technician_embryo = technician_embryo;
    }

    public void setBreeding_Cost(String breeding_Cost) {
        this.breeding_Cost = breeding_Cost;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setBreeding_Method(String breeding_Method) {
        this.breeding_Method = breeding_Method;
    }
}
