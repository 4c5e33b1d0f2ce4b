/*
 * Exercises the server service on a fresh in-memory store per test, set up by StoreTest: writes,
 * reads, queries, slot access, batches, the registry and its verifiers, template contexts,
 * listeners, queue workers and NLS lookup. The sensor and stringSensor helpers build minimal
 * variables with the class path set by hand, and value and slot read doubles back from them.
 * Listener tests call awaitListening before changing anything, because events come from the update
 * listener's thread and a change made earlier might go unheard; events are then taken through
 * RecordingListener with a ten-second timeout.
 */
package com.obmenix.varlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.botzware.interfaces.nbVarDouble;
import com.obmenix.botzware.interfaces.nbVarValueType;
import com.obmenix.varlib.impl.PersistentImpl;
import com.obmenix.varlib.impl.PersistentWriteExecutorImpl;
import com.obmenix.varlib.impl.VarLibCollectingQueueWorker;
import com.obmenix.varlib.impl.VarLibQueueWorker;
import com.obmenix.varlib.impl.VarSlotQueryImpl;
import com.obmenix.varlib.model.bwconfig.DNSSettings;
import com.obmenix.varlib.model.devices.DeviceImageSet;
import com.obmenix.varlib.model.sensors.NumberSensor;
import com.obmenix.varlib.model.sensors.Sensor;
import com.obmenix.varlib.model.sensors.StringSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class VarLibServiceTest extends StoreTest {

    static NumberSensor sensor(String id, String podId, double value) {
        NumberSensor sensor = new NumberSensor();
        sensor.setId(id);
        sensor.setClassPath(NumberSensor.CLASS_PATH);
        sensor.setPodId(podId);
        sensor.setValue(VarUtils.makeDouble(value));
        return sensor;
    }

    static StringSensor stringSensor(String id, String text) {
        StringSensor sensor = new StringSensor();
        sensor.setId(id);
        sensor.setClassPath(StringSensor.CLASS_PATH);
        sensor.setValue(VarUtils.makeString(text));
        return sensor;
    }

    private static double value(Persistent<?> persistent) {
        return ((nbVarDouble) persistent.getValue()).getValue();
    }

    private static double slot(Persistent<?> persistent, String slotId) {
        return ((nbVarDouble) persistent.get(slotId)).getValue();
    }

    @Test
    void createOrUpdateCreatesThenUpdates() {
        NumberSensor sensor = sensor("temp1", "pod1", 20.5);
        sensor.putDouble(NumberSensor.SLOT_MAX_VALUE, 50);
        // The first call on an unused id reports CREATED, the second on the same id UPDATED, and
        // the read-back holds the second value, 21.
        assertEquals(VarLibService.CREATED, service.createOrUpdate(sensor));
        sensor.setValue(VarUtils.makeDouble(21));
        assertEquals(VarLibService.UPDATED, service.createOrUpdate(sensor));

        Persistent<?> read = service.getById("temp1");
        assertTrue(read instanceof NumberSensor);
        assertEquals(21.0, value(read));
        // The flags of the stored sensor are pinned as the combined number 8 | 4, which is 12.
        assertEquals(8 | 4, read.getTypeFlags());
        assertEquals("pod1", ((Sensor) read).getPodId());
        assertEquals(50.0, slot(read, NumberSensor.SLOT_MAX_VALUE));

        // An id ending in * is replaced by a generated one on the object passed in, and the store
        // knows the variable under that new id.
        NumberSensor starred = sensor("temp_*", "pod1", 1);
        service.createOrUpdate(starred);
        assertFalse(starred.getId().endsWith("*"));
        assertTrue(service.exists(starred.getId()));

        // A DeviceImageSet with no id set is created, then updated by the second call, so the
        // first call gives it an id the second reuses; its unset icon reads back as null.
        DeviceImageSet images = new DeviceImageSet();
        assertEquals(VarLibService.CREATED, service.createOrUpdate(images));
        assertEquals(VarLibService.UPDATED, service.createOrUpdate(images));
        assertNull(((DeviceImageSet) service.getById(images.getId())).getNBCIcon());
        // A fresh NumberSensor with no id does not equal the stored one.
        assertFalse(new NumberSensor().equals(read));
    }

    @Test
    void updateVerifiesFirstAndSkipsMissingVariables() {
        List<String> verified = new ArrayList<String>();
        // The verifier records each id it checks and rejects negative values; initialize adds a
        // slot whose presence after the update shows it ran.
        fixture.registry.addVarLibVerifier(new AbstractVarLibVerifier<Persistent>() {
            public String getVarLibClassPath() {
                return NumberSensor.CLASS_PATH;
            }

            public void verify(Persistent p) {
                verified.add(p.getId());
                if (value(p) < 0) {
                    throw new IllegalArgumentException("negative");
                }
            }

            public void initialize(Persistent p) {
                p.putBool("initialized", true);
            }
        });
        service.createOrUpdate(sensor("temp1", "pod1", 1));
        NumberSensor changed = sensor("temp1", "pod2", 2);
        service.update(changed);
        Persistent<?> read = service.getById("temp1");
        assertEquals(2.0, value(read));
        assertEquals("pod2", ((Sensor) read).getPodId());
        assertTrue(read.getBool("initialized"));

        // The rejected update throws and leaves the stored value at 2.
        assertThrows(IllegalArgumentException.class, () -> service.update(sensor("temp1", "pod3", -1)));
        assertEquals(2.0, value(service.getById("temp1")));

        // An update of an unknown id neither creates it nor reaches the verifier: the three
        // entries are temp1's create, its update and its rejected update.
        service.update(sensor("missing", "pod1", 3));
        assertFalse(service.exists("missing"));
        assertEquals(Arrays.asList("temp1", "temp1", "temp1"), verified);
    }

    @Test
    void setSlotValueSetsAndClearsOneSlot() {
        service.createOrUpdate(sensor("temp1", "pod1", 1));
        service.setSlotValue("temp1", NumberSensor.SLOT_MAX_VALUE, VarUtils.makeDouble(99));
        assertEquals(99.0, slot(service.getById("temp1"), NumberSensor.SLOT_MAX_VALUE));

        // Setting a slot to null clears it: hasMaxValue turns false, while a query for that slot
        // still succeeds, with a null value.
        service.setSlotValue("temp1", NumberSensor.SLOT_MAX_VALUE, null);
        assertFalse(((NumberSensor) service.getById("temp1")).hasMaxValue());
        VarSlotQueryResult slot = service.getVarSlot(new VarSlotQueryImpl("temp1", NumberSensor.SLOT_MAX_VALUE, nbVarValueType.NBVAR_TYPE_DOUBLE));
        assertTrue(slot.isSuccess());
        assertTrue(slot.getSlotValue().isVarNull());
    }

    @Test
    void writeAppliesABatchInOrderOrNothing() {
        service.createOrUpdate(sensor("old", "pod1", 1));
        PersistentWrite write = new PersistentWrite();
        write.createOrUpdate(sensor("temp1", "pod1", 1));
        // The slot is set on temp1, created earlier in the same batch, so the batch steps apply in
        // the order given.
        write.setSlotValue("temp1", NumberSensor.SLOT_MIN_VALUE, VarUtils.makeDouble(-5));
        write.delete("old");
        service.write(write);
        assertEquals(-5.0, slot(service.getById("temp1"), NumberSensor.SLOT_MIN_VALUE));
        assertFalse(service.exists("old"));

        // Deleting an unknown id fails the whole batch, and temp2, created before the failing
        // step, is not left behind.
        PersistentWrite failing = new PersistentWrite();
        failing.createOrUpdate(sensor("temp2", "pod1", 1));
        failing.delete("no-such-variable");
        assertThrows(VarLibDataAccessException.class, () -> service.write(failing));
        assertFalse(service.exists("temp2"));

        // After one commit, the same executor takes a second batch and commits it; temp4 in the
        // store shows the second commit went through.
        PersistentWriteExecutorImpl executor = new PersistentWriteExecutorImpl(fixture.template);
        executor.createOrUpdate(sensor("temp3", "pod1", 3));
        executor.commit();
        executor.createOrUpdate(sensor("temp4", "pod1", 4));
        executor.commit();
        assertTrue(service.exists("temp4"));
    }

    @Test
    void readsOneVariable() {
        assertFalse(service.exists("temp1"));
        // An unknown id gives null from both getById and getVarValue rather than an exception.
        assertNull(service.getById("temp1"));
        assertNull(service.getVarValue("temp1"));
        service.createOrUpdate(sensor("temp1", "pod1", 7));
        assertTrue(service.exists("temp1"));
        assertEquals(7.0, ((nbVarDouble) service.getVarValue("temp1")).getValue());
    }

    @Test
    void queriesByClassClassPathAndSlot() {
        service.createOrUpdate(sensor("temp1", "pod1", 1));
        service.createOrUpdate(sensor("temp2", "pod2", 30));
        service.createOrUpdate(stringSensor("text1", "hello"));

        // getByClass includes variables of subclasses: two number sensors, and three when every
        // Sensor is asked for.
        assertEquals(2, service.getByClass(NumberSensor.class).size());
        assertEquals(3, service.getByClass(Sensor.class).size());
        // The filter keeps only values above 10, leaving temp2 at 30.
        PersistentSet<NumberSensor> warm = service.getByClass(NumberSensor.class, s -> value(s) > 10);
        assertEquals("temp2", warm.iterator().next().getId());
        assertEquals(1, warm.size());
        // The pod id slot is matched against a varid value, selecting temp2 alone.
        PersistentSet<NumberSensor> onPod2 = service.getByClassAndSlot(NumberSensor.class, Sensor.SLOT_POD_ID, VarUtils.makeVarID("pod2"));
        assertEquals("temp2", onPod2.iterator().next().getId());
        PersistentSet<Persistent> strings = service.getByClassPath(StringSensor.CLASS_PATH);
        assertTrue(strings.iterator().next() instanceof StringSensor);
        // Class path /nbSensor covers sensors of any kind; with pod1, only temp1 matches, since
        // the string sensor has no pod id.
        assertEquals(1, service.getByClassPathAndSlot("/nbSensor", Sensor.SLOT_POD_ID, VarUtils.makeVarID("pod1")).size());
        assertTrue(service.getByClass(DNSSettings.class).isEmpty());
        // A null filter keeps every match, while a null class path yields an empty set.
        assertEquals(2, service.getByClass(NumberSensor.class, null).size());
        assertTrue(service.getByClassPath(null).isEmpty());
        // Two queries for the same class give equal sets.
        assertEquals(service.getByClass(NumberSensor.class), service.getByClass(NumberSensor.class));
    }

    @Test
    void queriesIds() {
        service.createOrUpdate(sensor("temp1", "pod1", 1));
        service.createOrUpdate(sensor("temp2", "pod2", 2));
        service.createOrUpdate(stringSensor("text1", "hello"));

        assertEquals(Set.of("temp1", "temp2"), service.getIdsByClassPath((Class) NumberSensor.class));
        assertEquals(Set.of("temp2"), service.getIdsByClassAndSlot((Class) NumberSensor.class, Sensor.SLOT_POD_ID, VarUtils.makeVarID("pod2")));
        // A null slot value matches variables whose pod id is unset, which here is only the string
        // sensor.
        assertEquals(Set.of("text1"), service.getIdsByClassPathAndSlot("/nbSensor", Sensor.SLOT_POD_ID, null));
    }

    @Test
    void readsSlots() {
        NumberSensor sensor = sensor("temp1", "pod1", 1);
        sensor.putDouble(NumberSensor.SLOT_MAX_VALUE, 40);
        service.createOrUpdate(sensor);

        VarSlotQueryResult present = service.getVarSlot(new VarSlotQueryImpl("temp1", NumberSensor.SLOT_MAX_VALUE, nbVarValueType.NBVAR_TYPE_DOUBLE));
        assertTrue(present.isSuccess());
        // The double 40 comes back as the string 40.0.
        assertEquals("40.0", present.getSlotValueString());
        VarSlotQueryResult missing = service.getVarSlot(new VarSlotQueryImpl("temp1", NumberSensor.SLOT_MIN_VALUE, nbVarValueType.NBVAR_TYPE_DOUBLE));
        // A slot that was never set makes the query fail, unlike a slot set to null, which
        // succeeds with a null value.
        assertFalse(missing.isSuccess());

        Collection<VarSlotQuery> queries = new ArrayList<VarSlotQuery>();
        queries.add(new VarSlotQueryImpl("temp1", Sensor.SLOT_POD_ID, nbVarValueType.NBVAR_TYPE_VARID));
        queries.add(new VarSlotQueryImpl("nothing", Sensor.SLOT_POD_ID, nbVarValueType.NBVAR_TYPE_VARID));
        // Results follow the order of the queries, and a missing variable yields a failed result
        // in its place, not an exception.
        List<VarSlotQueryResult> results = new ArrayList<VarSlotQueryResult>(service.getVarSlots(queries));
        assertEquals("pod1", results.get(0).getSlotValueString());
        assertFalse(results.get(1).isSuccess());
    }

    @Test
    void deletesOneOrAllOfACollection() {
        service.createOrUpdate(sensor("temp1", "pod1", 1));
        service.createOrUpdate(sensor("temp2", "pod1", 2));
        service.createOrUpdate(sensor("temp3", "pod1", 3));
        service.delete("temp1");
        assertFalse(service.exists("temp1"));

        // A list that names a missing id fails as a whole, so temp2, listed before it, still
        // exists.
        assertThrows(VarLibDataAccessException.class, () -> service.delete(Arrays.asList("temp2", "temp1")));
        assertTrue(service.exists("temp2"));
        service.delete(Arrays.asList("temp2", "temp3"));
        assertTrue(service.getByClass(NumberSensor.class).isEmpty());
    }

    @Test
    void registryMapsClassPathsAndClassIds() throws Exception {
        VarLibRegistry registry = fixture.registry;
        // A class path below NumberSensor's still yields a NumberSensor, and one with no
        // registered class yields a plain PersistentImpl.
        assertTrue(registry.instantiate(NumberSensor.CLASS_PATH) instanceof NumberSensor);
        assertTrue(registry.instantiate(NumberSensor.CLASS_PATH + "/nbFanSensor") instanceof NumberSensor);
        assertEquals(PersistentImpl.class, registry.instantiate("/nbUnknown/nbThing").getClass());
        assertEquals(NumberSensor.CLASS_PATH, registry.getClassPathFromClass(NumberSensor.class));
        // /nbSensor is the class path registered for the Sensor class itself.
        assertEquals("/nbSensor", registry.getClassPathFromClass(Sensor.class));

        // A registry that has not seen the class ids walks the store's class tree.
        com.obmenix.varlib.impl.VarLibRegistryImpl fresh = new com.obmenix.varlib.impl.VarLibRegistryImpl();
        com.obmenix.varlib.impl.VarLibClassCache cache = new com.obmenix.varlib.impl.VarLibClassCache();
        // Within one floating context, a registry that has seen no class ids still finds
        // nbNumSensor, a second cache finds the path the first one registered, and an id never
        // registered gives null.
        fixture.template.executeInFloating(context -> {
            cache.registerClassPath(context, "/nbTest/nbCached");
            assertEquals(NumberSensor.CLASS_PATH, fresh.getClassPath(context, "nbNumSensor"));
            assertEquals("/nbTest/nbCached", new com.obmenix.varlib.impl.VarLibClassCache().getClassPath(context, "nbCached"));
            assertNull(fresh.getClassPath(context, "nbNeverRegistered"));
            return null;
        });
        // The cache that registered the path still knows its class id after the context ends.
        assertTrue(cache.containsClassId("nbCached"));

        VarLibVerifier<Persistent> sensors = verifier("/nbSensor");
        VarLibVerifier<Persistent> numbers = verifier(NumberSensor.CLASS_PATH);
        registry.addVarLibVerifier(sensors);
        registry.addVarLibVerifier(numbers);
        // For the fan sensor the number-sensor verifier is chosen over the broader /nbSensor one.
        // /nbSensorGroup only shares its first letters with /nbSensor, so it gets no verifier.
        Persistent fan = registry.instantiate(NumberSensor.CLASS_PATH + "/nbFanSensor");
        fan.setClassPath(NumberSensor.CLASS_PATH + "/nbFanSensor");
        assertEquals(numbers, registry.getVarLibVerifier(fan));
        fan.setClassPath("/nbSensorGroup");
        assertNull(registry.getVarLibVerifier(fan));
    }

    private static VarLibVerifier<Persistent> verifier(String classPath) {
        return new AbstractVarLibVerifier<Persistent>() {
            public String getVarLibClassPath() {
                return classPath;
            }
        };
    }

    @Test
    void runsBlocksInContexts() {
        VarLibTemplate template = fixture.template;
        // Throwing out of a transaction block rolls it back: temp1 exists inside the block but not
        // after it.
        assertThrows(IllegalStateException.class, () -> template.executeInTransaction(context -> {
            template.createOrUpdate(context, sensor("temp1", "pod1", 1));
            assertTrue(context.testExistsVariable("temp1"));
            throw new IllegalStateException("no commit");
        }));
        assertFalse(service.exists("temp1"));

        template.executeInTransaction(context -> template.createOrUpdate(context, sensor("temp1", "pod1", 1)));
        template.executeInFloatingCheckClsDef(context -> template.createOrUpdate(context, sensor("temp2", "pod1", 2)));
        template.executeInFloating(context -> {
            context.deleteVariable("temp2");
            return null;
        });
        // A fixed context answers reads, but a delete in it throws VarLibDataAccessException.
        assertEquals(Boolean.TRUE, template.executeInFixed(context -> context.testExistsVariable("temp1")));
        assertEquals(Boolean.FALSE, template.executeInFixed(context -> context.testExistsVariable("temp2")));
        assertThrows(VarLibDataAccessException.class, () -> template.executeInFixed(context -> {
            context.deleteVariable("temp1");
            return null;
        }));
    }

    @Test
    void listenersHearChangesUnderTheirClassPath() throws Exception {
        RecordingListener sensors = new RecordingListener(NumberSensor.CLASS_PATH);
        RecordingListener devices = new RecordingListener("/nbDevice");
        service.addVarLibListener((VarLibListener) sensors);
        service.addVarLibListener((VarLibListener) devices);
        fixture.awaitListening();

        service.createOrUpdate(sensor("temp1", "pod1", 1));
        VarLibEvent created = sensors.next();
        assertTrue(created.isCreate());
        assertTrue(created.getVariable() instanceof NumberSensor);
        assertEquals("pod1", ((Sensor) created.getVariable()).getPodId());

        service.createOrUpdate(sensor("temp1", "pod1", 2));
        VarLibEvent updated = sensors.next();
        assertTrue(updated.isUpdate());
        assertEquals(2.0, value(updated.getVariable()));

        service.delete("temp1");
        VarLibEvent deleted = sensors.next();
        assertTrue(deleted.isDelete());
        assertEquals("temp1", deleted.getVariable().getId());
        // The delete event carries the variable as it was, its value of 2 included.
        assertEquals(2.0, value(deleted.getVariable()));
        // /nbDevice is not above the sensor's class path, so the device listener heard nothing.
        assertTrue(devices.events.isEmpty());
    }

    @Test
    void transactionListenersHearOneEventPerBatch() throws Exception {
        RecordingListener batches = new RecordingListener("/nbSensor");
        RecordingListener both = new RecordingListener("/nbSensor");
        RecordingListener realtime = new RecordingListener("/nbSensor");
        // Added as a transaction listener, batches gets batch events only;
        // REALTIME_AND_TRANSACTIONS gets both kinds, and REALTIME gets single events only.
        service.addVarLibListener((VarLibTransactionListener) batches);
        service.addVarLibListener(both, VarLibService.VarLibEventListenerConcern.REALTIME_AND_TRANSACTIONS);
        service.addVarLibListener(realtime, VarLibService.VarLibEventListenerConcern.REALTIME);
        fixture.awaitListening();

        PersistentWrite write = new PersistentWrite();
        write.createOrUpdate(sensor("temp1", "pod1", 1));
        write.createOrUpdate(stringSensor("text1", "hi"));
        service.write(write);

        VarLibTransactionEvent batch = batches.nextTransaction();
        // One batch event holds both changes, in the order they were written.
        assertEquals(2, batch.getEventCount());
        assertEquals("temp1", batch.getEventList().get(0).getVariable().getId());
        assertEquals("text1", batch.getEventList().get(1).getVariable().getId());
        assertEquals(2, both.nextTransaction().getEventCount());
        assertNotNull(both.next());
        assertNotNull(realtime.next());
        assertTrue(batches.events.isEmpty());
        assertTrue(realtime.transactions.isEmpty());

        // After removal, batches hears nothing more. realtime still held the batch's second event,
        // for text1, so the first next takes that one and the second takes temp2's.
        service.removeVarLibListener((VarLibTransactionListener) batches);
        service.createOrUpdate(sensor("temp2", "pod1", 1));
        assertNotNull(realtime.next());
        assertNotNull(realtime.next());
        assertTrue(batches.transactions.isEmpty());
    }

    @Test
    void queueWorkersHandEventsToTheirProcessors() throws Exception {
        BlockingQueue<VarLibEvent> processed = new LinkedBlockingQueue<VarLibEvent>();
        BlockingQueue<List<VarLibEvent>> collected = new LinkedBlockingQueue<List<VarLibEvent>>();
        // Neither worker is added as a listener here, yet both receive events for their own class
        // path; the collector hands its events over in lists.
        VarLibQueueWorker worker = new VarLibQueueWorker(processed::add, NumberSensor.CLASS_PATH, service);
        VarLibCollectingQueueWorker collector = new VarLibCollectingQueueWorker(collected::add, StringSensor.CLASS_PATH, service, 50);
        fixture.awaitListening();

        service.createOrUpdate(sensor("temp1", "pod1", 1));
        service.createOrUpdate(stringSensor("text1", "a"));
        service.createOrUpdate(stringSensor("text2", "b"));
        assertEquals("temp1", processed.poll(10, TimeUnit.SECONDS).getVariable().getId());
        List<String> ids = new ArrayList<String>();
        // The two string events may arrive in one list or in several, so lists are drained until
        // both ids are seen.
        while (ids.size() < 2) {
            for (VarLibEvent event : collected.poll(10, TimeUnit.SECONDS)) {
                ids.add(event.getVariable().getId());
            }
        }
        assertEquals(Arrays.asList("text1", "text2"), ids);

        // After stopWorking, the worker processes nothing more: the witness proves the temp2 event
        // was sent, yet nothing reaches processed within 100 ms.
        worker.stopWorking();
        collector.stopWorking();
        RecordingListener witness = new RecordingListener(NumberSensor.CLASS_PATH);
        service.addVarLibListener((VarLibListener) witness);
        service.createOrUpdate(sensor("temp2", "pod1", 1));
        assertNotNull(witness.next());
        assertNull(processed.poll(100, TimeUnit.MILLISECONDS));
    }

    @Test
    void resolvesNlsStrings() {
        // A known key resolves to its text, and an unknown key comes back unchanged unless a
        // fallback is given.
        assertEquals("None", service.resolveRawNLSString("generic.none"));
        assertEquals("no.such.key", service.resolveRawNLSString("no.such.key"));
        assertEquals("fallback", service.resolveRawNLSString("no.such.key", "fallback"));
    }
}
