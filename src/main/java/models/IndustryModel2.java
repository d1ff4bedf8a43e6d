/*
 * Adds nothing to its base record; the constructor passes all four values straight through.
 */
package models;

import com.avsoft.hwmms.Models.IndustryModel;

public class IndustryModel2 extends IndustryModel {

    public IndustryModel2(String name, String id, String state, String district) {
        super(name, id, state, district);
    }
}
