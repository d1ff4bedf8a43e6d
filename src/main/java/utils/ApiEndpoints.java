/*
 * Builds each endpoint once, at class load, by appending a path to BASE, so setting the api.base
 * property after the class has loaded changes none of these strings.
 */
package utils;

/**
 * The API's addresses, all on one base address: the system property "api.base", by default the
 * stand-in API server on this machine.
 */
public class ApiEndpoints {

    /**
     * BASE must end in a slash, because the paths are joined to it without one.
     */
    public static final String BASE = System.getProperty("api.base", "http://127.0.0.1:8089/");

    public static final String industryList = BASE + "industry_list";
    public static final String categoryList = BASE + "category_list";
    public static final String subcategoryList = BASE + "subcategory_list";
    public static final String vehicleList = BASE + "vehicle_list";
    public static final String operatorSubmit = BASE + "operator_submit";
    public static final String supervisorSubmit = BASE + "supervisor_submit";
}
