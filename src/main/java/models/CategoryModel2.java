/*
 * Adds nothing to its base record; the constructor passes all four values straight through.
 */
package models;

import com.avsoft.hwmms.Models.CategoryModel;

public class CategoryModel2 extends CategoryModel {

    public CategoryModel2(String name, String id, String state, String district) {
        super(name, id, state, district);
    }
}
