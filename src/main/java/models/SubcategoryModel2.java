/*
 * Adds nothing to its base record; the constructor passes all four values straight through
 * unchanged.
 */
package models;

import com.avsoft.hwmms.Models.SubcategoryModel;

public class SubcategoryModel2 extends SubcategoryModel {

    public SubcategoryModel2(String name, String id, String state, String district) {
        super(name, id, state, district);
    }
}
