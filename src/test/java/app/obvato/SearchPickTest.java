/*
 * Covers the search fields. Typing shows matching rows in the search card. Tapping a row fills the
 * field, stores its id, locks the field and shows a remove button; removing clears all of this and
 * reloads the list. The process search needs an industry first, the type search needs a process,
 * and choosing a process loads its types. Districts follow the chosen state.
 */
package app.obvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** Jobs 2 to 6: search and pick a vehicle, an industry, a process and a type; choose state and district. */
public class SearchPickTest extends ScreenTest {

    @Test
    public void pickAndRemoveAVehicle() {
        open("supervisor");
        // Lowercase input finds a vehicle stored in capitals, so matching ignores case.
        type(screen.vehicleEdit, "mh14");
        assertTrue(shown(screen.searchCard));
        assertEquals(List.of("MH14 CD 5678"), rows());

        tapRow(0);
        assertEquals("MH14 CD 5678", screen.vehicleEdit.getText().toString());
        assertEquals("V2", screen.vehicleId);
        assertFalse(screen.vehicleEdit.isFocusable());
        assertTrue(shown(screen.vehicleRemove));
        assertFalse(shown(screen.searchCard));

        screen.vehicleRemove.performClick();
        assertEquals("", screen.vehicleEdit.getText().toString());
        assertEquals("", screen.vehicleId);
        assertTrue(screen.vehicleEdit.isFocusable());
        assertFalse(shown(screen.vehicleRemove) || shown(screen.searchCard));
        // Removing reloads the vehicle list, so the wait confirms both server vehicles come back.
        waitFor(() -> screen.vehicles.size() == 2);
    }

    @Test
    public void industriesMatchNameStateAndDistrict() {
        open("supervisor");
        // The state placeholder is chosen: only industries with no state or district match.
        type(screen.industryActv, "a");
        assertEquals(List.of("Deccan Paints\nRing Road"), rows());

        // Position 1 in each spinner is the first real entry after the placeholder.
        select(screen.stateSpinner, 1);
        select(screen.districtSpinner, 1);
        type(screen.industryActv, "acme");
        assertEquals(List.of("Acme Chemicals\nPlot 5, MIDC"), rows());
        // Names lose their punctuation and line breaks before matching; the typed text keeps its own.
        type(screen.industryActv, "chemicalsplot 5 midc");
        assertEquals(1, rows().size());
        // The typed comma is kept while names lose theirs, so this finds nothing.
        type(screen.industryActv, "5, midc");
        assertEquals(List.of(), rows());

        type(screen.industryActv, "deccan");
        tapRow(0);
        assertEquals("I3", screen.industryId);
        assertEquals("Deccan Paints\nRing Road", screen.industryActv.getText().toString());
        assertTrue(shown(screen.industryRemove) && !screen.industryActv.isFocusable());

        screen.industryRemove.performClick();
        assertEquals("", screen.industryId);
        assertEquals("", screen.industryActv.getText().toString());
        waitFor(() -> screen.industries.size() == 3);
    }

    @Test
    public void processSearchWaitsForAnIndustryAndLoadsItsTypes() {
        open("supervisor");
        type(screen.processActv, "incin");
        // No industry has been chosen yet, so typing in the process field shows no search card.
        assertFalse(shown(screen.searchCard));

        pickIndustryAndProcess();
        assertEquals("C1", screen.processId);
        assertEquals("Incineration", screen.processActv.getText().toString());
        assertTrue(shown(screen.processRemove));
        // Choosing a process loads its types; the first process has two.
        waitFor(() -> screen.subcategories.size() == 2);
        pickRow(screen.typeActv, "sludge");

        screen.processRemove.performClick();
        // Joins three values so one assertion checks that all are empty; removing the process also
        // clears the chosen type.
        assertEquals("", screen.processId + screen.typeId + screen.typeActv.getText());
        assertTrue(screen.typeActv.isFocusable() && !shown(screen.typeRemove));
        waitFor(() -> screen.categories.size() == 2);
    }

    @Test
    public void typeSearchWaitsForAProcess() {
        open("supervisor");
        type(screen.typeActv, "sludge");
        assertFalse(shown(screen.searchCard));

        pickIndustryAndProcess();
        waitFor(() -> screen.subcategories.size() == 2);
        type(screen.typeActv, "sludge");
        assertTrue(shown(screen.searchCard));
        assertEquals(List.of("Oily sludge"), rows());
        tapRow(0);
        assertEquals("S2", screen.typeId);

        screen.typeRemove.performClick();
        assertEquals("", screen.typeId);
        // Removing a type leaves the process, and the list of its types, in place.
        assertEquals("C1", screen.processId);
        waitFor(() -> screen.subcategories.size() == 2);
        type(screen.typeActv, "ash");
        // No type of this process matches, so the list is empty.
        assertEquals(List.of(), rows());
    }

    @Test
    public void districtsFollowTheChosenState() {
        open("supervisor");
        select(screen.stateSpinner, 2);
        // The second state lists its own two districts after the placeholder.
        assertEquals("[Select district, Surat, Vadodara]", OpenScreenTest.items(screen.districtSpinner));
        select(screen.districtSpinner, 2);
        assertEquals("Gujarat", screen.selectedState);
        assertEquals("Vadodara", screen.selectedDistrict);

        select(screen.stateSpinner, 0);
        assertEquals("[Select district]", OpenScreenTest.items(screen.districtSpinner));
        // Going back to the placeholder resets both fields to the word "empty", not to an empty
        // string.
        assertEquals("empty", screen.selectedState);
        assertEquals("empty", screen.selectedDistrict);
    }

    /**
     * Picks the only industry that matches "deccan", then the only process that matches "incin",
     * checking that the process search card shows once an industry is set.
     */
    void pickIndustryAndProcess() {
        type(screen.industryActv, "deccan");
        tapRow(0);
        type(screen.processActv, "incin");
        assertTrue(shown(screen.searchCard));
        assertEquals(List.of("Incineration"), rows());
        tapRow(0);
    }
}
