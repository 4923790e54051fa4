/*
 * A city from PathApi.getCity. SpinnerAdapter shows its name in the start and end pickers; number
 * is carried along.
 */
package com.ralvelio.trafficmanager.data.entity;

public class City {

    private String name;
    private String number;

    public City() {
    }

    public City(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
