/*
 * Runs app map code under Robolectric by putting dynamic proxies of the maps library's internal
 * delegate interfaces behind SupportMapFragment. getMapAsync installs proxy factories for bitmap
 * descriptors and camera updates, then finds or creates the fragment's Map record in a weak map
 * keyed by fragment. It then posts a GoogleMap wrapping a delegate proxy. Every proxy comes from
 * proxy(), which answers Object methods and same-type comparisons itself and hands other calls to
 * a per-type Handler. The map delegate and the marker, polyline and circle proxies it returns
 * write into the lists of that one Map record, so of() sees adds, moves and removals as they
 * happen.
 */
package com.meltedor.report;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzbw;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the map of Google Play services, which does not run under Robolectric (the maps
 * module is loaded from the Play services app, which is not on this device): SupportMapFragment
 * hands out a map as soon as the main thread runs, and the map keeps what the app puts on it (markers with their position,
 * title and rotation, polylines, circles) and what it shows (the camera), read by {@link #of}; nothing
 * is drawn, and a snapshot is a blank picture of the map's size. Tests name {@link MapFragment} in
 * their shadows.
 */
public final class BearMapStandIn {

    /** A marker on the map: what the app set on it. */
    public static final class MarkerState {
        public LatLng position;
        public String title;
        public float rotation;
    }

    /** What is on a map now (removed items are left out) and where its camera is. */
    public static final class Map {
        public final List<MarkerState> markers = new ArrayList<>();
        public final List<List<LatLng>> polylines = new ArrayList<>();
        public final List<LatLng> circles = new ArrayList<>();
        public CameraPosition camera;
    }

    /**
     * Weak keys let a fragment's record be collected once nothing else holds the fragment;
     * Fragment keeps Object's equals, so lookups go by the exact fragment instance.
     */
    private static final java.util.Map<SupportMapFragment, Map> maps = new java.util.WeakHashMap<>();

    /** The map of a map fragment (null before it handed one out). */
    public static Map of(androidx.fragment.app.Fragment mapFragment) {
        // Returns null for a fragment whose getMapAsync has not run yet, and for any fragment that
        // is not a SupportMapFragment, since only those become keys.
        return maps.get(mapFragment);
    }

    private BearMapStandIn() {
    }

    /** SupportMapFragment hands the callback the stand-in map, on the main thread as soon as it runs. */
    @Implements(SupportMapFragment.class)
    public static class MapFragment {
        @RealObject
        private SupportMapFragment realFragment;

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            // The static factories need a delegate before app code builds descriptors or camera
            // updates; each call replaces the previous one. The descriptor proxy wraps only the
            // invoked method's name, so icons are never decoded.
            BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zzi.class, (m, a) -> ObjectWrapper.wrap(m.getName())));
            // A first argument that is a CameraPosition is wrapped as is; a LatLng becomes
            // fromLatLngZoom with the second argument as zoom, or 15 when there is none. For
            // example, a LatLng with 12f gives zoom 12. Other updates, such as bounds or zoom
            // steps, wrap the method name and later leave the camera unchanged.
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (m, a) ->
                    ObjectWrapper.wrap(a != null && a.length > 0 && a[0] instanceof CameraPosition ? a[0]
                            : a != null && a.length > 0 && a[0] instanceof LatLng ? CameraPosition.fromLatLngZoom((LatLng) a[0], a.length > 1 ? (Float) a[1] : 15f) : m.getName())));
            // Repeated getMapAsync calls on one fragment reuse the same record, so items added
            // through an earlier map stay visible.
            Map state = maps.computeIfAbsent(realFragment, f -> new Map());
            // Posting keeps the callback asynchronous: it runs only when the test idles the main
            // looper. Each call builds a new GoogleMap and delegate over the same lists.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onMapReady(new GoogleMap(map(realFragment, state))));
        }
    }

    /**
     * Per-type behaviour that proxy() calls after it has handled Object methods; args is null for
     * methods without parameters.
     */
    private interface Handler {
        Object call(Method method, Object[] args) throws Exception;
    }

    private static IGoogleMapDelegate map(SupportMapFragment fragment, Map state) {
        List<MarkerState> markers = state.markers;
        List<List<LatLng>> polylines = state.polylines;
        List<LatLng> circles = state.circles;
        // Dispatch goes by method name; any name not listed returns null, which proxy() turns into
        // a default for primitive return types.
        return proxy(IGoogleMapDelegate.class, (m, a) -> {
            switch (m.getName()) {
                case "addMarker": {
                    MarkerOptions options = (MarkerOptions) a[0];
                    MarkerState marker = new MarkerState();
                    marker.position = options.getPosition();
                    marker.title = options.getTitle();
                    marker.rotation = options.getRotation();
                    markers.add(marker);
                    // The marker proxy closes over this MarkerState and the shared list.
                    // MarkerState keeps Object's equals, so its remove takes out exactly this
                    // entry even when two markers share position and title.
                    return marker(marker, markers);
                }
                case "addPolyline": {
                    // The points are copied so later changes to the options do not alter the
                    // recorded line; this copy is the list element that the returned proxy removes
                    // or returns.
                    List<LatLng> points = new ArrayList<>(((PolylineOptions) a[0]).getPoints());
                    polylines.add(points);
                    return proxy(com.google.android.gms.internal.maps.zzap.class, (pm, pa) -> {
                        if (pm.getName().equals("zzp")) polylines.remove(points);   // remove()
                        if (pm.getName().equals("zzn")) return points;              // getPoints()
                        return null;
                    });
                }
                case "addCircle": {
                    // A one-element array lets the lambda reassign the current center, because
                    // captured locals must be effectively final. setCenter replaces the entry
                    // found by the old center and then records the new one, so a later remove
                    // finds it.
                    LatLng[] center = {((CircleOptions) a[0]).getCenter()};
                    circles.add(center[0]);
                    return proxy(com.google.android.gms.internal.maps.zzl.class, (cm, ca) -> {
                        if (cm.getName().equals("zzo")) {                          // setCenter(LatLng)
                            circles.set(circles.indexOf(center[0]), (LatLng) ca[0]);
                            center[0] = (LatLng) ca[0];
                        }
                        if (cm.getName().equals("zzn")) circles.remove(center[0]);  // remove()
                        return null;
                    });
                }
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback": {
                    // The camera changes only for updates that the factory wrapped as a
                    // CameraPosition. The animate variants take effect at once, and no animation
                    // callback is called here.
                    Object update = ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) a[0]);
                    if (update instanceof CameraPosition) state.camera = (CameraPosition) update;
                    return null;
                }
                case "clear":
                    markers.clear();
                    polylines.clear();
                    circles.clear();
                    return null;
                case "getCameraPosition":
                    // Before any camera move, the map reports LatLng(0, 0) at zoom 15.
                    return state.camera != null ? state.camera : CameraPosition.fromLatLngZoom(new LatLng(0, 0), 15);
                case "getUiSettings":
                    // Every UI settings call does nothing; boolean getters get false from proxy().
                    return proxy(IUiSettingsDelegate.class, (um, ua) -> null);
                case "snapshot": {
                    // Falls back to 320x240 while the fragment has no view or its view has not
                    // been laid out, which leaves a size of zero.
                    int width = fragment.getView() != null && fragment.getView().getWidth() > 0 ? fragment.getView().getWidth() : 320;
                    int height = fragment.getView() != null && fragment.getView().getHeight() > 0 ? fragment.getView().getHeight() : 240;
                    // The callback gets the white bitmap synchronously, before snapshot returns.
                    Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    picture.eraseColor(Color.WHITE);
                    ((zzbw) a[0]).zzb(picture);
                    return null;
                }
                default:
                    return null;
            }
        });
    }

    private static Object marker(MarkerState state, List<MarkerState> markers) {
        return proxy(com.google.android.gms.internal.maps.zzah.class, (m, a) -> {
            switch (m.getName()) {
                case "zzj": return state.position;                  // getPosition()
                case "zzw": state.position = (LatLng) a[0]; return null;  // setPosition(LatLng)
                case "zzm": return state.title;                     // getTitle()
                case "zze": return state.rotation;                  // getRotation()
                case "zzx": state.rotation = (Float) a[0]; return null;   // setRotation(float)
                case "zzo": markers.remove(state); return null;     // remove()
                default: return null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        // hashCode and equals go by proxy identity, so proxies behave consistently as map keys and
        // in list removal; asBinder returns null because no binder exists.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            switch (method.getName()) {
                case "hashCode": return System.identityHashCode(p);
                case "equals": return p == args[0];
                case "toString": return type.getSimpleName();
                case "asBinder": return null;
                default: break;
            }
            // equals() of markers, polylines and circles: zzE/zzD/zzy(other) -> same object
            if (method.getReturnType() == boolean.class && args != null && args.length == 1 && type.isInstance(args[0])) {
                return p == args[0];
            }
            // Handlers run only after the identity checks above, so they never see those
            // equals-like calls.
            Object result = handler.call(method, args);
            // Returning null for a primitive return type would fail on unboxing, so defaults are
            // supplied: false, zero for float, double and long, and for int the proxy's identity
            // hash, matching its hashCode.
            if (result == null && method.getReturnType().isPrimitive()) {
                Class<?> r = method.getReturnType();
                if (r == boolean.class) return false;
                if (r == int.class) return System.identityHashCode(p);
                if (r == float.class) return 0f;
                if (r == double.class) return 0d;
                if (r == long.class) return 0L;
            }
            return result;
        });
    }
}
