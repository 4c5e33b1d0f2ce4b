/*
 * Tests device-group membership and role-based access. The group tree is root, then racks (bots
 * matching `model LIKE '^NB'`), then cameras (bot9 by id). alice holds direct user roles, while
 * bob gets his through the operators group. The fixtures are instance fields set up again in the
 * constructor. JUnit Jupiter creates a new instance for each test method, so the changes tests
 * make to alice and racks do not leak into other tests.
 */
package com.obmenix.varlib.model.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.varlib.VarLibFixture;
import com.obmenix.varlib.VarLibService;
import com.obmenix.varlib.model.devices.Bot;
import com.obmenix.varlib.model.devices.Device;
import com.obmenix.varlib.model.devices.DeviceGroup;
import com.obmenix.varlib.model.devices.DevicePredicate;
import com.obmenix.varlib.model.devices.DevicesTest;
import com.obmenix.varlib.model.devices.Pod;
import com.obmenix.varlib.model.usergroup.Group;
import com.obmenix.varlib.model.usergroup.User;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SecurityTest {

    private final Bot rack7 = DevicesTest.bot("bot7", "Rack 7", "10.0.0.7", "rack7", "NB550");
    private final Bot camera = DevicesTest.bot("bot9", "Camera", "10.0.0.9", "cam9", "CAM");
    private final Pod pod = DevicesTest.pod("bot7_pod1", "Door", "bot7", 1);

    private final DeviceGroup root = group(DeviceGroup.ROOT_ID, null);
    /** Bots whose model starts with NB, with the pods on them. */
    private final DeviceGroup racks = group("racks", DeviceGroup.ROOT_ID);
    /** The camera, by id, below racks. */
    private final DeviceGroup cameras = group("cameras", "racks");
    private final List<DeviceGroup> groups = Arrays.asList(root, racks, cameras);

    /**
     * The operators group carries `ROLE_BOT_ADMIN`. bob inherits it through `addGroup` in the
     * constructor.
     */
    private final Group operators = new Group("operators", Role.createSet(Role.ROLE_BOT_ADMIN));
    private final User alice = new User("alice", "Alice", "pw");
    private final User bob = new User("bob", "Bob", "pw");

    SecurityTest() {
        DevicePredicate<Device> predicate = new DevicePredicate<Device>();
        predicate.setDeviceExpression("model LIKE '^NB'");
        racks.setDevicePredicate(predicate);
        racks.setUserRoles("alice", Role.createSet(Role.ROLE_BOT_VIEW));
        racks.setGroupRoles("operators", Role.createSet(Role.ROLE_BOT_VIEW_CONTROL));
        cameras.addDeviceId("bot9");
        cameras.setUserRoles("alice", Role.createSet(Role.ROLE_SURV_VIEW));
        bob.addGroup(operators);
    }

    private static DeviceGroup group(String id, String parentId) {
        DeviceGroup group = new DeviceGroup();
        group.setId(id);
        if (parentId != null) {
            group.setParentId(parentId);
        }
        return group;
    }

    @Test
    void deviceGroupsHoldTheirDevicesAndRoles() throws Exception {
        // The second argument is the device's bot. The pod counts as a member through rack7 while
        // pods are included, and stops counting once `setIncludePods(false)` is called.
        assertTrue(racks.contains(rack7, rack7));
        assertFalse(racks.contains(camera, camera));
        assertTrue(racks.contains(pod, rack7));
        racks.setIncludePods(false);
        assertFalse(racks.contains(pod, rack7));
        assertTrue(cameras.contains(camera, camera));
        assertFalse(cameras.contains(rack7, rack7));
        assertEquals(Set.of("bot9"), cameras.getDeviceIds());
        // Root has neither a predicate nor ids and is still expected to contain the camera.
        assertTrue(root.contains(camera, camera));

        // alice has a direct role on racks, and bob reaches racks through operators. bob has no
        // role on cameras, and `hasAccess` is expected to say no there even though cameras sits
        // below racks.
        assertTrue(racks.hasAccess(alice));
        assertTrue(racks.hasAccess(bob));
        assertFalse(cameras.hasAccess(bob));
        assertEquals(Role.createSet(Role.ROLE_BOT_VIEW), racks.getUserRoles("alice"));
        assertEquals(Role.createSet(Role.ROLE_BOT_VIEW_CONTROL), racks.getGroupRoles("operators"));

        try (VarLibFixture fixture = new VarLibFixture()) {
            VarLibService service = fixture.start();
            // The id is changed before storing, and the read uses that same id.
            cameras.setId("nbDeviceGroup_*");
            service.createOrUpdate(cameras);
            DeviceGroup read = (DeviceGroup) service.getById(cameras.getId());
            assertEquals("racks", read.getParentId());
            assertTrue(read.contains(camera, camera));
            assertEquals(Role.createSet(Role.ROLE_SURV_VIEW), read.getUserRoles("alice"));
        }
    }

    @Test
    void rolesAndPermissionsFollowGroupsAndLicences() {
        // `calculateUserRoles` is expected to gather roles from the group and its ancestors. For
        // cameras, alice gets `BOT_VIEW` from racks plus `SURV_VIEW` from cameras, and bob gets
        // `BOT_VIEW_CONTROL` from racks. No roles are set on root, so the result is empty.
        assertEquals(Role.createSet(Role.ROLE_BOT_VIEW, Role.ROLE_SURV_VIEW), SecurityUtils.calculateUserRoles(alice, cameras, groups));
        assertEquals(Role.createSet(Role.ROLE_BOT_VIEW_CONTROL), SecurityUtils.calculateUserRoles(bob, cameras, groups));
        assertTrue(SecurityUtils.calculateUserRoles(alice, root, groups).isEmpty());

        // Across several devices, only the permissions alice holds on every one of them are kept.
        // Bot view comes through on both rack7 and the camera, while surveillance view exists only
        // on the camera and drops out. With the camera alone, it is kept.
        Set<Permission> both = SecurityUtils.normalizeUserPermissions(alice, Arrays.asList(rack7, camera), groups);
        assertTrue(both.contains(Permission.PERM_BOT_VIEW_SENSORS));
        assertFalse(both.contains(Permission.PERM_SURV_VIEW));
        assertTrue(SecurityUtils.normalizeUserPermissions(alice, Arrays.asList(camera), groups).contains(Permission.PERM_SURV_VIEW));
        assertEquals(Set.of(camera), Set.copyOf(SecurityUtils.getDevicesWithPermission(alice, Permission.PERM_SURV_VIEW, Arrays.asList(rack7, camera), groups)));
        // bob is expected to have `ROLE_BOT_VIEW`, though the racks group grants his group only
        // `ROLE_BOT_VIEW_CONTROL`. He is expected not to have `ROLE_BOT_ADMIN`, though operators
        // carries that role.
        assertTrue(SecurityUtils.doGroupsHaveGivenPrivilege(bob, groups, Role.ROLE_BOT_VIEW));
        assertFalse(SecurityUtils.doGroupsHaveGivenPrivilege(bob, groups, Role.ROLE_BOT_ADMIN));

        assertTrue(bob.hasPermission(Permission.PERM_BOT_CONFIG));
        assertTrue(bob.hasRole("ROLE_BOT_ADMIN"));
        assertFalse(alice.hasPermission(Permission.PERM_BOT_CONFIG));
        // After alice is given this custom role, she is expected not to gain `PERM_BOT_CONFIG`.
        // Looking the role up by name fails, while looking it up by the `Role` object succeeds.
        Role custom = Role.createRole("ROLE_BOT_CUSTOMTEST", new Permission[] {Permission.PERM_BOT_CONFIG});
        alice.setRoles(Role.createSet(custom));
        assertFalse(alice.hasPermission(Permission.PERM_BOT_CONFIG));
        assertFalse(alice.hasRole("ROLE_BOT_CUSTOMTEST"));
        assertTrue(alice.hasRole(custom));
    }

    @Test
    void accountsExpireAndLock() {
        assertTrue(alice.isAccountNonExpired());
        // An expiration date one second in the past makes the account expired. Disabling the
        // account makes it locked, and enabling it unlocks it again.
        alice.setExpirationDate(new Date(System.currentTimeMillis() - 1000));
        assertFalse(alice.isAccountNonExpired());
        alice.setEnabled(false);
        assertFalse(alice.isAccountNonLocked());
        alice.setEnabled(true);
        assertTrue(alice.isAccountNonLocked());
    }
}
