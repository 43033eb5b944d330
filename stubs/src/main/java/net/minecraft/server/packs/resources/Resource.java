/** Stand-in for Minecraft's Resource: only what extendedslabs calls. */
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** One pack's copy of a file. */
public class Resource {
    /**
     * A plain id here; Minecraft's Resource holds the pack itself and its metadata.
     */
    private final String packId;
    private final IoSupplier streamSupplier;

    public Resource(String packId, IoSupplier streamSupplier) {
        this.packId = packId;
        this.streamSupplier = streamSupplier;
    }

    public String sourcePackId() { return packId; }

    public InputStream open() throws IOException { return streamSupplier.get(); }

    public BufferedReader openAsReader() throws IOException {
        return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8));
    }

    @FunctionalInterface
    public interface IoSupplier {
        InputStream get() throws IOException;
    }
}
