/*
 * Loads every resource through the ResourceManager singleton with the Robolectric application and
 * unloads them again; the test passes if neither call throws.
 */
package com.microblink.recognition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

    @Test
    public void theRequiredResourcesLoadAndUnload() {
        ResourceManager.INSTANCE.loadAllResources(RuntimeEnvironment.getApplication());
        ResourceManager.INSTANCE.unloadAllResources();
    }
}
