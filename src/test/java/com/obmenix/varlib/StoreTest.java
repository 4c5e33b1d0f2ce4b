package com.obmenix.varlib;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests that run on a service wired as the README wires it, new for each test.
 */
public abstract class StoreTest {

    protected VarLibFixture fixture;
    protected VarLibService service;

    @BeforeEach
    void wire() throws Exception {
        fixture = new VarLibFixture();
        service = fixture.start();
    }

    @AfterEach
    void stop() {
        fixture.close();
    }
}
