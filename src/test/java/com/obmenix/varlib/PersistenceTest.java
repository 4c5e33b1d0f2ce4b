/*
 * Checks that variables written through the service become rows of the varlib table and are loaded
 * back at a new server start. Each test uses its own named H2 in-memory database, so tests share
 * no rows. startServer wires a fixture to a new DAO and persister on that database, then waits for
 * the update listener to listen. Rows are written on background threads, so assertions poll with
 * await instead of reading at once, and stop interrupts the threads of every fixture started.
 */
package com.obmenix.varlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.botzware.interfaces.nbVarDouble;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.isxc.database.DatabaseService;
import com.obmenix.varlib.impl.JdbcVarLibDao;
import com.obmenix.varlib.impl.PersistentImpl;
import com.obmenix.varlib.impl.VarLibInitializer;
import com.obmenix.varlib.impl.VarLibPersisterImpl;
import com.obmenix.varlib.model.sensors.NumberSensor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

class PersistenceTest {

    /**
     * A test may start more than one fixture, as the reload test does, so all are kept and closed
     * together after each test.
     */
    private final List<VarLibFixture> fixtures = new CopyOnWriteArrayList<VarLibFixture>();

    @AfterEach
    void stop() {
        fixtures.forEach(VarLibFixture::close);
    }

    private static JdbcDataSource database(String name) {
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1");
        return dataSource;
    }

    /**
     * A server start: a new store, the DAO initialized on the database, and the persister wired
     * into the update listener and the service.
     */
    private JdbcVarLibDao startServer(VarLibFixture fixture, JdbcDataSource dataSource) throws Exception {
        // Added first, so the fixture is still closed if the wiring below throws.
        fixtures.add(fixture);
        JdbcVarLibDao dao = new JdbcVarLibDao(new DatabaseService(dataSource), fixture.template, fixture.executor);
        dao.setDataSource(dataSource);
        dao.afterPropertiesSet();
        fixture.service.setVarLibDao(dao);
        fixture.start(new VarLibPersisterImpl(fixture.registry, dao, fixture.executor, new DataSourceTransactionManager(dataSource)));
        // Changes made before the listener thread waits may go unheard and so never reach the
        // persister.
        fixture.awaitListening();
        return dao;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about ten seconds, then checks once more so a condition
        // that never holds fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<Map<String, Object>> rows(JdbcTemplate jdbc) {
        return jdbc.queryForList("SELECT id, bw_classpath, xml FROM varlib ORDER BY id");
    }

    /**
     * Parses a row's XML column back into a variable and takes its double value, so a test can see
     * the row was rewritten.
     */
    private static double xmlValue(Map<String, Object> row, VarLibClassFactory factory) throws Exception {
        return ((nbVarDouble) ValuesTest.parse((String) row.get("XML"), factory).getValue()).getValue();
    }

    @Test
    void persistsCreatedUpdatedAndDeletedVariables() throws Exception {
        JdbcDataSource dataSource = database("persist");
        VarLibFixture fixture = new VarLibFixture();
        JdbcVarLibDao dao = startServer(fixture, dataSource);
        // A brand-new named database has no tables yet, so this start creates them.
        assertTrue(fixture.service.isFirstTimeInitialization());
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);

        NumberSensor sensor = VarLibServiceTest.sensor("temp1", "pod1", 20);
        sensor.putDouble(NumberSensor.SLOT_MAX_VALUE, 80);
        fixture.service.createOrUpdate(sensor);
        NumberSensor transientSensor = VarLibServiceTest.sensor("temp2", "pod1", 1);
        // temp2 lives in the store but is not persistent, which is why exactly one row is awaited.
        transientSensor.setPersistent(false);
        fixture.service.createOrUpdate(transientSensor);
        await(() -> rows(jdbc).size() == 1);
        Map<String, Object> row = rows(jdbc).get(0);
        assertEquals("temp1", row.get("ID"));
        assertEquals(NumberSensor.CLASS_PATH, row.get("BW_CLASSPATH"));
        Persistent<?> stored = ValuesTest.parse((String) row.get("XML"), fixture.registry);
        // The type flags, the value and the max-value slot all survive the trip through the XML
        // column.
        assertEquals(sensor.getTypeFlags(), stored.getTypeFlags());
        assertEquals(sensor.getValue(), stored.getValue());
        assertEquals(sensor.get(NumberSensor.SLOT_MAX_VALUE), stored.get(NumberSensor.SLOT_MAX_VALUE));

        sensor.setValue(VarUtils.makeDouble(25));
        fixture.service.createOrUpdate(sensor);
        // Waits for the same row to be rewritten with 25; the checked exception of the parse is
        // wrapped because BooleanSupplier cannot throw one.
        await(() -> {
            try {
                return xmlValue(rows(jdbc).get(0), fixture.registry) == 25;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        fixture.service.delete("temp1");
        await(() -> rows(jdbc).isEmpty());
        // Once the row is gone, update finds no such id and returns false.
        assertTrue(dao.update("temp1", "<variable/>") == false);
    }

    @Test
    void reloadsStoredVariablesAtStart() throws Exception {
        JdbcDataSource dataSource = database("reload");
        VarLibFixture first = new VarLibFixture();
        startServer(first, dataSource);
        first.service.createOrUpdate(VarLibServiceTest.sensor("temp1", "pod1", 20));
        // A plain variable under a class path that no model class covers, to see such a class path
        // restored at the next start.
        PersistentImpl<nbVarValue> custom = new PersistentImpl<nbVarValue>();
        custom.setId("thing1");
        custom.setClassPath("/nbCustom/nbThing");
        custom.setValue(VarUtils.makeInt32(1));
        first.service.createOrUpdate(custom);
        await(() -> rows(new JdbcTemplate(dataSource)).size() == 2);
        // Closing only interrupts the first server's threads; the named database keeps its rows
        // for the second start.
        first.close();

        List<String> written = new CopyOnWriteArrayList<String>();
        // The reload is observed through VarLibInitializer's debug log, caught by an appender that
        // keeps every message.
        Logger log = Logger.getLogger(VarLibInitializer.class);
        log.setLevel(Level.DEBUG);
        log.addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                written.add(String.valueOf(event.getMessage()));
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        });
        try {
            VarLibFixture second = new VarLibFixture();
            startServer(second, dataSource);
            assertFalse(second.service.isFirstTimeInitialization());
            // A logged variable-write that adds temp1 with updateifexists shows the stored XML was
            // replayed into the new store.
            await(() -> written.stream().anyMatch(line -> line.contains("<variable-write><variable-add updateifexists=\"true\"><variable varid=\"temp1\"")));
            assertTrue(second.service.exists("nbVarLibInitialized"));
            // A fresh registry finds nbThing in the reloaded store's class tree, so the custom
            // class path was recreated too.
            assertEquals("/nbCustom/nbThing", new com.obmenix.varlib.impl.VarLibRegistryImpl().getClassPath(second.varLib.createFixedContext(), "nbThing"));

            written.clear();
            // A third DAO on the same, already-filled database must not load the rows again:
            // nothing more is logged within 200 ms.
            JdbcVarLibDao again = new JdbcVarLibDao(new DatabaseService(dataSource), second.template, second.executor);
            again.setDataSource(dataSource);
            again.afterPropertiesSet();
            Thread.sleep(200);
            assertTrue(written.isEmpty());
        } finally {
            // The logger is shared across the JVM, so its appender and level are reset even when
            // an assertion fails.
            log.removeAllAppenders();
            log.setLevel(null);
        }
    }
}
