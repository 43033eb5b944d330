package com.mibelix.extendedslabs;

import com.mibelix.extendedslabs.registry.ESBlockDefinitions;
import com.mibelix.extendedslabs.registry.ESCreativeTabs;
import com.mibelix.extendedslabs.registry.ESCutter;
import com.mibelix.extendedslabs.registry.ESMixedSlabs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common start of the mod, shared by every loader. The loader's entry class calls init() and then
 * bridges the platform registries onto its own registration events.
 */
public final class ExtendedSlabs {
    public static final String MOD_ID = "extendedslabs";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private ExtendedSlabs() {}

    /**
     * Loads the registry classes, whose static fields add every entry to the platform registries.
     * The block definitions come first, because the others add their blocks and items to its lists.
     */
    public static void init() {
        ESBlockDefinitions.init();
        ESMixedSlabs.init();
        ESCutter.init();
        ESCreativeTabs.init();
    }
}
