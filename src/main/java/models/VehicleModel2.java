/*
 * Adds nothing to its base record; the constructor passes all four values straight through.
 */
package models;

import com.avsoft.hwmms.Models.VehicleModel;

public class VehicleModel2 extends VehicleModel {

    public VehicleModel2(String name, String id, String state, String district) {
        super(name, id, state, district);
    }
}
