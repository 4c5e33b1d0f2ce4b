/*
 * Tests exposed alarm definitions and alarm sets. A definition set is stored and read back through
 * a `VarLibFixture`, then looked up by alarm code, both directly and through
 * `ExposedAlarmDefinitions`. Alarm sets are built in memory only. They are checked for namespace
 * lookup, for the namespaces kept as entries, and for a hash that ignores ordering.
 */
package com.obmenix.varlib.model.exposed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.varlib.VarLibFixture;
import com.obmenix.varlib.VarLibService;
import com.obmenix.varlib.VarUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExposedAlarmsTest {

    /**
     * Builds one definition struct. The category is always "Power", and the recommended action is
     * "Check " plus the name, which the lookups below compare against.
     */
    private static nbVarStruct definition(String code, String name, String severity) {
        ExposedAlarmDefSet.ExposedAlarmDef def = new ExposedAlarmDefSet.ExposedAlarmDef();
        def.setAlarmCode(code);
        def.setActiveName(name);
        def.setSeverity(severity);
        def.setCategory("Power");
        def.setRecommendedAction("Check " + name);
        return def.getAlarmDef();
    }

    @Test
    void definitionsAreFoundByCode() throws Exception {
        ExposedAlarmDefSet defs = new ExposedAlarmDefSet();
        // The set id is `ID_PREFIX` followed by "_ups".
        defs.setId(ExposedAlarmDefSet.ID_PREFIX + "_ups");
        defs.setAlarmNamespace("ups");
        defs.setFullyQualifiedAlarmNamespace("com.example.ups");
        // "A1" appears twice. Read from the set itself, the first entry "On battery" wins, while
        // `ExposedAlarmDefinitions` returns the later "Duplicate". Code lookups therefore differ
        // between the two views when codes repeat.
        defs.setValue(VarUtils.makeStructList(new nbVarStruct[] {
                definition("A1", "On battery", "warn"), definition("A2", "Overload", "crit"), definition("A1", "Duplicate", "info")}));

        // Try-with-resources closes the fixture even when an assertion fails.
        try (VarLibFixture fixture = new VarLibFixture()) {
            VarLibService service = fixture.start();
            service.createOrUpdate(defs);
            ExposedAlarmDefSet read = (ExposedAlarmDefSet) service.getById(defs.getId());
            assertEquals("On battery", read.getActiveName("A1"));
            assertEquals("crit", read.getSeverity("A2"));
            assertEquals("Power", read.getCategory("A2"));
            assertEquals("Check Overload", read.getAlarmDef("A2").getRecommendedAction());
            // An unknown code gives null from each lookup shown, not an exception.
            assertNull(read.getAlarmDef("A9"));
            assertNull(read.getActiveName("A9"));
            assertEquals("ups", read.getAlarmNamespace());

            ExposedAlarmDefinitions definitions = new ExposedAlarmDefinitions(read);
            assertEquals(defs.getId(), definitions.getAlarmDefSetID());
            assertEquals("com.example.ups", definitions.getFullyQualifiedAlarmNamespace());
            assertEquals("Overload", definitions.getAlarmDefInfo("A2").getActiveName());
            assertEquals("Duplicate", definitions.getAlarmDefInfo("A1").getActiveName());
        }
    }

    @Test
    void alarmSetsListTheirNamespaces() {
        ExposedAlarmSet.ExposedAlarmNamespace ups = new ExposedAlarmSet.ExposedAlarmNamespace();
        ups.setAlarmNamespaceCode("ups");
        ups.setAlarmNamespaceVarID("nbExpAlarmDefs_ups");
        ups.setAlarmCodes(Arrays.asList("A1", "A2"));
        // This namespace has a code but no definition-set id and no alarm codes.
        // `getStructEntries` leaves it out, which is why only one entry is expected.
        ExposedAlarmSet.ExposedAlarmNamespace incomplete = new ExposedAlarmSet.ExposedAlarmNamespace();
        incomplete.setAlarmNamespaceCode("pdu");
        ExposedAlarmSet set = new ExposedAlarmSet();
        set.setId("nbExpAlarms_pod1");
        set.setEnclosureID("pod1");
        set.setValue(VarUtils.makeStructList(new nbVarStruct[] {ups.getAlarmNamspace(), incomplete.getAlarmNamspace()}));

        assertEquals(Arrays.asList("A1", "A2"), set.getAlarmNamespace("ups").getAlarmCodes());
        assertNull(set.getAlarmNamespace("ats"));
        List<ExposedAlarmSet.Entry> entries = set.getStructEntries();
        assertEquals(1, entries.size());
        assertEquals("nbExpAlarmDefs_ups", entries.get(0).getDefinitionSetID());
        assertEquals("ups", entries.get(0).getNamespace());
        assertEquals("pod1", set.getEnclosureID());

        // The codes are reversed and the namespaces swapped, and the new set has no enclosure id.
        // The hash is still expected to equal the first set's.
        ups.setAlarmCodes(Arrays.asList("A2", "A1"));
        ExposedAlarmSet reordered = new ExposedAlarmSet();
        reordered.setId("nbExpAlarms_pod1");
        reordered.setValue(VarUtils.makeStructList(new nbVarStruct[] {incomplete.getAlarmNamspace(), ups.getAlarmNamspace()}));
        assertEquals(set.getAlarmSetHash(), reordered.getAlarmSetHash());
    }
}
