/*
 * Calls each library-style helper with real arguments and asserts its exact results. The helpers
 * covered are type registries and caches, object pools, a hash-keeping map, a pooled stream, a
 * memoizing supplier, signature keys, class-name conversion, a camera config copy, and the JSON
 * output of records and envelopes.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.core.util.Pools.Pool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.camera.CameraConfig;
import app.load.DataEncoder;
import app.load.TypeDecoder;
import app.load.TypeTranscoder;
import app.model.Bounds;
import app.model.Envelope;
import app.model.TagSet;
import app.pool.Pools;
import app.pool.StateHolder;
import app.reflect.ClassIdNames;
import app.registry.DecoderRegistry;
import app.registry.EncoderRegistry;
import app.registry.LoadPathCache;
import app.registry.MultiKeyListCache;
import app.registry.TranscoderRegistry;
import app.support.CachedHashArrayMap;
import app.support.PooledInputStream;
import app.support.Suppliers;
import app.telemetry.EventRecord;
import app.telemetry.PerfRecord;
import app.transcode.DefaultTranscoder;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import signature.EmptySignature;
import signature.ObjectKey;

/** The library-like pieces, each on real arguments. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void registriesFindTheFirstAssignableEntryInBucketOrder() {
        DataEncoder general = new DataEncoder() { };
        EncoderRegistry encoders = new EncoderRegistry();
        encoders.register(CharSequence.class, general);
        encoders.register(String.class, new DataEncoder() { });
        // The CharSequence encoder was registered first and String is assignable to it, so it wins
        // over the exact String match: registration order decides, not closeness.
        assertSame(general, encoders.find(String.class));
        assertNull(encoders.find(Integer.class));
        TypeDecoder decoder = new TypeDecoder() { };
        DecoderRegistry decoders = new DecoderRegistry();
        decoders.register(Number.class, decoder);
        // Decoders match when the asked type is a subtype of the registered one. Integer is a
        // Number, but Object is not, hence null below.
        assertSame(decoder, decoders.find(Integer.class));
        assertNull(decoders.find(Object.class));

        TypeTranscoder first = new TypeTranscoder() { };
        TypeTranscoder second = new TypeTranscoder() { };
        TranscoderRegistry transcoders = new TranscoderRegistry();
        transcoders.register("b", first, Object.class, String.class);
        transcoders.register("a", second, CharSequence.class, String.class);
        transcoders.register("a", new TypeTranscoder() { }, Number.class, Integer.class);
        // findAll(from, to) keeps entries whose from type accepts the given class and whose to
        // type fits the asked one. Object and CharSequence both accept String, and String fits
        // CharSequence, so first and second match, in registration order. The Number entry never
        // does.
        assertEquals(List.of(first, second), transcoders.findAll(String.class, CharSequence.class));
        assertEquals(List.of(first), transcoders.findAll(Object.class, String.class));
        // findUnique lists each matching to type once; both matches produce String.
        assertEquals(List.of(String.class), transcoders.findUnique(String.class, CharSequence.class));
        transcoders.setBucketOrder(List.of("a"));
        // With bucket a placed first, its entry moves ahead, and the unlisted bucket b still
        // follows instead of being dropped.
        assertEquals(List.of(second, first), transcoders.findAll(String.class, CharSequence.class));

        LoadPathCache paths = new LoadPathCache();
        assertNull(paths.get(String.class, Object.class, Object.class));
        paths.put(String.class, Object.class, Object.class, null);
        // Storing null leaves a default marker rather than nothing, so a lookup known to have no
        // path is told apart from one never made (which gave null above).
        assertTrue(paths.isDefault(paths.get(String.class, Object.class, Object.class)));
        LoadPath path = new LoadPath(String.class, String.class, String.class, Collections.singletonList(new DecodePath(
                String.class, String.class, String.class, Collections.emptyList(), new DefaultTranscoder(), null)), null);
        paths.put(String.class, String.class, String.class, path);
        assertSame(path, paths.get(String.class, String.class, String.class));
        assertFalse(paths.isDefault(path));

        MultiKeyListCache lists = new MultiKeyListCache();
        lists.put(String.class, Object.class, Integer.class, List.of(Integer.class));
        assertEquals(List.of(Integer.class), lists.get(String.class, Object.class, Integer.class));
        // The three classes form an ordered key; the same classes in another order miss.
        assertNull(lists.get(Integer.class, Object.class, String.class));
    }

    @Test
    public void poolsRecycleAndClear() {
        List<Boolean> flags = new ArrayList<>();
        StateHolder holder = new StateHolder() {
            @Override
            public void setRecycled(boolean recycled) {
                flags.add(recycled);
            }
        };
        // A pool of at most one item, whose factory wraps the single holder so that every item
        // reports to the same flags list.
        Pool pool = Pools.createPool(1, () -> (Pools.Poolable) () -> holder);
        Object item = pool.acquire();
        assertTrue(pool.release(item));
        assertSame(item, pool.acquire());
        assertNotSame(item, pool.acquire());
        // The flags read: first acquire false, release true, acquire from the pool false, then
        // false again for a fresh item, made because the pool's only item was already taken.
        assertEquals(List.of(false, true, false, false), flags);

        Pool lists = Pools.createDefaultListPool();
        List list = (List) lists.acquire();
        list.add("x");
        lists.release(list);
        // The released list is handed out again, cleared of the x added before.
        assertSame(list, lists.acquire());
        assertTrue(list.isEmpty());
    }

    @Test
    public void supportPiecesCacheWrapAndMemoize() throws Exception {
        CachedHashArrayMap map = new CachedHashArrayMap();
        map.put("a", 1);
        // Taken before b is added. The checks below show that hashCode follows both put and
        // removeAt, matching Map's hash for the same entries.
        int first = map.hashCode();
        map.put("b", 2);
        assertEquals(Map.of("a", 1, "b", 2).hashCode(), map.hashCode());
        map.removeAt(map.indexOfKey("b"));
        assertEquals(first, map.hashCode());

        IOException failure = new IOException("broken");
        PooledInputStream stream = PooledInputStream.obtain(new InputStream() {
            @Override
            public int read() throws IOException {
                throw failure;
            }
        });
        // read rethrows the wrapped stream's IOException as the same object and also keeps it for
        // getException.
        assertSame(failure, assertThrows(IOException.class, stream::read));
        assertSame(failure, stream.getException());
        stream.release();
        // release clears the kept exception and returns the wrapper to the pool. The next obtain
        // hands out that same object around the new stream, so a released wrapper must not be used
        // again by its former owner.
        assertNull(stream.getException());
        assertSame(stream, PooledInputStream.obtain(new ByteArrayInputStream(new byte[]{7})));
        assertEquals(7, stream.read());

        int[] calls = {0};
        // The counter in a one-slot array lets the lambda change it. Both gets give 1 because the
        // delegate runs once.
        Suppliers.Supplier once = Suppliers.memoize(() -> ++calls[0]);
        assertEquals(1, once.get());
        assertEquals(1, once.get());
        assertThrows(NullPointerException.class, () -> Suppliers.memoize(() -> null).get());
    }

    @Test
    public void objectKeysCompareAndDigestByTheirObject() throws Exception {
        assertEquals(new ObjectKey("a"), new ObjectKey("a"));
        assertEquals(new ObjectKey("a").hashCode(), new ObjectKey("a").hashCode());
        assertNotEquals(new ObjectKey("a"), new ObjectKey("b"));
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        new ObjectKey("a").updateDigest(digest);
        EmptySignature.getInstance().updateDigest(digest);
        // EmptySignature adds nothing and the String key adds its UTF-8 bytes, so the combined
        // digest equals SHA-256 of "a" alone.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("a".getBytes(StandardCharsets.UTF_8)), digest.digest());
    }

    @Test
    public void classIdNamesGivesJavaBinaryNames() {
        // Package slashes become dots and the nested class's dot becomes $, as in Java binary
        // names; without a package only the $ appears.
        assertEquals("a.b.C$D", ClassIdNames.toQualifiedName(ClassId.fromString("a/b/C.D")));
        assertEquals("C$D", ClassIdNames.toQualifiedName(ClassId.fromString("C.D")));
    }

    @Test
    public void cameraConfigCopiesOnlyCaptureOptions() {
        Config.Option exposure = Config.Option.create("camera2.captureRequest.option.exposure", Integer.class);
        Config.Option other = Config.Option.create("camera2.other", Integer.class);
        MutableOptionsBundle source = MutableOptionsBundle.create();
        source.insertOption(exposure, Config.OptionPriority.ALWAYS_OVERRIDE, 3);
        source.insertOption(other, Config.OptionPriority.OPTIONAL, 4);

        // The copy is taken when from is called, so the later change to 5 in the source must not
        // reach it.
        Config copy = CameraConfig.Builder.from(source).build().getConfig();
        source.insertOption(exposure, Config.OptionPriority.OPTIONAL, 5);

        // The copy keeps the source's value 3 and its priority, and it holds only the exposure
        // option; camera2.other is left out.
        assertEquals(3, copy.retrieveOption(exposure));
        assertEquals(Config.OptionPriority.ALWAYS_OVERRIDE, copy.getOptionPriority(exposure));
        List<Config.Option> all = new ArrayList<>();
        copy.findOptions("", all::add);
        assertEquals(List.of(exposure), all);
    }

    @Test
    public void recordsAddTheirFieldsToTheBaseJson() throws Exception {
        EventRecord event = new EventRecord();
        event.eventId = "e1";
        event.eventType = 2;
        // toJson adds kind, the record's simple class name, to the base fields. An unset
        // eventContent is written as an empty string rather than left out.
        org.json.JSONObject json = event.toJson();
        assertEquals("EventRecord", json.getString("kind"));
        assertEquals("e1", json.getString("eventId"));
        assertEquals(2, json.getInt("eventType"));
        assertEquals("", json.getString("eventContent"));
        org.json.JSONObject perf = PerfRecord.create().toJson();
        // PerfRecord.create leaves both perf values at -1 and code at 0 until they are set.
        assertEquals(-1, perf.getLong("perfCounts"));
        assertEquals(-1, perf.getLong("perfLatencies"));
        assertEquals(0, perf.getInt("code"));
    }

    @Test
    public void envelopeToBytesEncodesItsFields() {
        Envelope envelope = Envelope.builder().setLabel("inbox").setBounds(Bounds.builder().setMax(9).build())
                .addTag(TagSet.builder().setName("t").setItems(List.of("x")).build()).build();
        // toBytes gives UTF-8 JSON: nested builders become nested objects, and the tag list
        // becomes an array of objects.
        JSONObject json = JSON.parseObject(new String(envelope.toBytes(), StandardCharsets.UTF_8));
        assertEquals("inbox", json.getString("label"));
        assertEquals(9, json.getJSONObject("bounds").getLongValue("max"));
        assertEquals("x", json.getJSONArray("tags").getJSONObject(0).getJSONArray("items").getString(0));
    }
}
