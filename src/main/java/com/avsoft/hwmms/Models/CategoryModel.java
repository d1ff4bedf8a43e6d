/*
 * Immutable name, id, state and district, set once in the constructor; the search list shows these
 * records as processes, displaying the name and reporting the id.
 */
package com.avsoft.hwmms.Models;

public class CategoryModel {

    private final String name, id, state, district;

    public CategoryModel(String name, String id, String state, String district) {
        this.name = name;
        this.id = id;
        this.state = state;
        this.district = district;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getDistrict() {
        return district;
    }
}
