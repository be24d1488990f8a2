/*
 * Guides the user to a destination passed in through the fragment arguments by combining an AR
 * camera view, a map with a drawn route, and a web panel of destination details. Startup runs
 * onCreateView, which wires the controls and requests the map, then onMapReady, which places the
 * user marker, starts GPS updates and clicks the Map menu; that click loads the AR models,
 * registers the compass sensors and asks BearApi for a route. callMapPathDraw turns the route into
 * markers, a dotted polyline and a step list. Each AR frame, onUpdateArMap reads those markers
 * against the current position to place a label node and an arrow model, speak step changes,
 * advance NavigatingIndex and detect arrival. Sensor events rotate the marker and the camera, and
 * switch between the full-screen map and the map-plus-AR layout when the pitch crosses -40
 * degrees; state shared across all these paths lives in mArMapEntity and in the tab selected in
 * BearEnumArMenu.
 */
package com.meltedor.report.ui.arcore

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.text.Html
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.filament.EntityManager
import com.google.android.filament.LightManager
import com.google.android.filament.gltfio.FilamentAsset
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.LightEstimate
import com.google.gson.Gson
import com.meltedor.report.BearAppActivity
import com.meltedor.report.BearMainActivity
import com.meltedor.report.R
import com.meltedor.report.databinding.BearFragmentArmapktBinding
import com.meltedor.report.entity.BearAdapterStepDataItem
import com.meltedor.report.entity.BearAdapterStepKt
import com.meltedor.report.entity.BearArMapktEntity
import com.meltedor.report.entity.BearConfig
import com.meltedor.report.entity.BearNavPath
import com.meltedor.report.entity.BearShareDialogFragment
import com.meltedor.report.utility.BearApi
import com.meltedor.report.utility.BearEnumArMenu
import com.meltedor.report.utility.BearFunction
import com.meltedor.report.utility.BearLocationServices as BearGpsTracker

import dev.romainguy.kotlin.math.Float3
import dev.romainguy.kotlin.math.Quaternion

import io.github.sceneview.ar.node.AnchorNode
import io.github.sceneview.loaders.ModelLoader
import io.github.sceneview.node.LightNode
import io.github.sceneview.node.ModelNode
import io.github.sceneview.node.ViewNode2
import io.github.sceneview.SceneView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

import kotlin.jvm.JvmStatic
import kotlin.math.ceil

import org.json.JSONObject

/**
 * Acts as its own map-ready, sensor and GPS listener, so registering or unregistering "this" or
 * mFragment affects every such callback at once; the host activity must be a BearMainActivity,
 * because onCreateView and ExitArcoeBackMain cast to it.
 */
class BearArMapFragmentKt : Fragment(),OnMapReadyCallback, SensorEventListener, BearGpsTracker.OnGpsChangeListener {

    private val TAG = BearArMapFragmentKt::class.java.simpleName
    private val mArFragmnetTAG = "BearArCode369"
    /**
     * These keys are written by newInstance and read back in onCreateView, so the two must stay
     * identical or the arguments fall back to their defaults.
     */
    private val mAtypTag = "ARatype"
    private val mLatitudeTag = "ARlatitude"
    private val mLongitudeTag = "ARlongitude"
    private val mNameTag = "ARname"
    private val mMaxNumberTag = "ARMaxNumber"
    private val mCurNumberTag = "ARCurNumber"

    private lateinit var mActivity:BearMainActivity
    private lateinit var mBearApi:BearApi
    private lateinit var binding: BearFragmentArmapktBinding
    private lateinit var mFragment:BearArMapFragmentKt
    private lateinit var mMap: GoogleMap
    private var mLoadingMessageSnackbar: Snackbar? = null

    /**
     * Holds the route, markers, nodes, sensor readings and navigation flags that the click
     * handlers, the route callback, the sensor callback and the per-frame update all read and
     * write; every one of them runs on the main thread except the PixelCopy callback.
     */
    internal val mArMapEntity = BearArMapktEntity()
    /**
     * Used as the tilt of every camera move built here; SetMapViewHeight sets it to 0 for the
     * full-screen map and 45 otherwise, and the new value takes effect at the next camera move
     * rather than at once.
     */
    private var mMapCameraDegrees = 45

    //有些導航資料是透過外部資料帶入
    private var mNavType = 1
    /**
     * When no arguments are given, the defaults are navigation type 1, coordinates 0.0,0.0 and
     * empty strings; these values are sent unchanged to the route request and the destination
     * page.
     */
    private var mNavName = ""
    private var mMaxNumber = ""
    private var mCurNumber = ""
    private var mNavLatitude = 0.0
    private var mNavLongitude = 0.0

    ////pitch持續3秒可切換成全畫面
    private var mPitchSecond :Int = 0
    /**
     * mIsOpenFullMap records whether the pitch switch currently shows the full-screen map, so each
     * direction of the switch runs once per crossing instead of on every sensor event.
     */
    private var mIsOpenFullMap = false
    /**
     * The handler is non-null only while a pitch count is running or has just finished, and
     * onSensorChanged uses that to avoid starting a second count.
     */
    private var mCheckPitchSecondHandler: Handler? = null
    /**
     * Set by mCheckPitchSecondRunnable once the count reaches three; onSensorChanged reads it to
     * make the full-screen switch.
     */
    private var misPitchChangeFull =false

    //截圖與路線規劃狀態
    private var mPositionWorking = false
    /**
     * Becomes true only after a route has been drawn; the start control uses it to decide whether
     * to request a new route.
     */
    private var mCheckPlanRoute = false

    ///自動導航測試
    private var mOpenTestNav = false
    private var myTestLatLng: LatLng? = null ///測試的座標點

    ///Ar基本介面
    private fun SetArcodeVisibilityAnimation() {
        var aAlpha1 = 1.0f
        var aAlpha2 = 0.0f
        val aOpen = BearEnumArMenu.getSelectedTap().OpenAr///當前要打開的狀態
        if (aOpen) {
            aAlpha1 = 0.0f
            aAlpha2 = 1.0f
        }
        val aAlphaAnimation = AlphaAnimation(aAlpha1, aAlpha2)
        aAlphaAnimation.duration = 1000
        binding.arView.startAnimation(aAlphaAnimation)
        binding.arView.visibility = if (!aOpen) View.GONE else View.VISIBLE
    }
    //MAP基本介面
    private fun SetMapVisibilityAnimation() {
        var aAlpha1 = 1.0f
        var aAlpha2 = 0.0f
        val aOpen = BearEnumArMenu.getSelectedTap().OpenMap///當前要打開的狀態
        if (aOpen) {
            aAlpha1 = 0.0f
            aAlpha2 = 1.0f
        }
        val aAlphaAnimation = AlphaAnimation(aAlpha1, aAlpha2)
        aAlphaAnimation.duration = 1000
        binding.fragmentMap.startAnimation(aAlphaAnimation)
        binding.fragmentMap.visibility = if (!aOpen) View.GONE else View.VISIBLE
    }
    //Dest基本介面
    private fun SetStreeViewVisibilityAnimation() {
        var aAlpha1 = 1.0f
        var aAlpha2 = 0.0f
        val aOpen = BearEnumArMenu.getSelectedTap().OpenStreetView///當前要打開的狀態
        if (aOpen) {
            aAlpha1 = 0.0f
            aAlpha2 = 1.0f
        }
        val aAlphaAnimation = AlphaAnimation(aAlpha1, aAlpha2)
        aAlphaAnimation.duration = 1000
        binding.fragmentStreetView.startAnimation(aAlphaAnimation)
        binding.fragmentStreetView.visibility = if (!aOpen) View.GONE else View.VISIBLE
    }



    /**
     * Reads the arguments, inflates the binding and, only when ARCore and the device both pass
     * their checks, wires the controls and requests the map; otherwise it returns to the main UI
     * and removes this fragment by its tag, but still returns the inflated root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ///是否支援ARCORE
        val arCoreAvailability = BearFunction.isARCoreSupportedAndUpToDate(activity)
        //是否支援裝置
        val aSupportedDevice = BearFunction.isSupportedDeviceOrFinish()
        // Each read has two fallbacks: the default passed to the getter covers a missing key, and
        // the elvis operator covers a null arguments bundle.
        mNavType = this.arguments?.getInt(mAtypTag,1) ?: 1
        mNavLatitude = this.arguments?.getDouble(mLatitudeTag,0.0) ?: 0.0
        mNavLongitude = this.arguments?.getDouble(mLongitudeTag,0.0) ?: 0.0
        mNavName = this.arguments?.getString(mNameTag,"") ?: ""
        mMaxNumber = this.arguments?.getString(mMaxNumberTag,"")?: ""
        mCurNumber = this.arguments?.getString(mCurNumberTag,"")?: ""

        // The binding must exist before any listener or helper below touches it, since it is a
        // lateinit property.
        binding = BearFragmentArmapktBinding.inflate(inflater, container, false)
        mFragment = this
        // A host that is not a BearMainActivity makes this cast throw, so the fragment can only be
        // added to that activity.
        mActivity = (activity as BearMainActivity)
        mBearApi = BearApi()
        if(arCoreAvailability && aSupportedDevice){

            // With a WebViewClient set, links loaded by the destination page open inside this view
            // instead of an external browser.
            binding.fragmentStreetView.webViewClient = WebViewClient()
            InitWebSettings(binding.fragmentStreetView)

            // The start hint bubble is shown and the arrival bubble stays hidden until
            // onUpdateArMap reports arrival.
            ShowHideBearGuyMsg(true,false)///開始顯示

            // Each menu item gets a listener defined as a property further down; onMapReady later
            // calls the Map listener itself to start navigation.
            binding.ViewArMenuMAP.setOnClickListener(arMenuMapEvent)///按下MAP
            binding.ViewArMenuDest.setOnClickListener(arMenuDestEvent)///按下Dest
            binding.ViewArMenuPosition.setOnClickListener(arMenuPositionEvent)///按下Position
            binding.ViewArMenuClose.setOnClickListener(arMenCloseEvent)///按下Close
            binding.ViewArMenuArrow.setOnClickListener(arMenuArrowEvent)///按下OpenOrClose Drawer
            binding.ViewArMenuArrowToggle.setOnClickListener(arMenuArrowEvent)///按下OpenOrClose Drawer


            // The toggle stays hidden while the drawer is open; onDrawerClosed slides it into
            // view.
            binding.ViewArMenuArrowToggle.visibility = View.INVISIBLE
            // Locking the drawer closed blocks swipe gestures, but openDrawer and closeDrawer
            // called from code still move it, which is how the arrow buttons work.
            binding.ViewArMenuDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)///防止拖拽
            binding.ViewArMenuDrawer.addDrawerListener(mDrawerListener) ////Drawer開關事件監控
            binding.ViewArMenuDrawer.openDrawer(GravityCompat.START)///一開始就預設為Open
            ///bearBottomSheet內操控物件設定監控事件

            binding.layoutBottomSheet.ContentNvaControlStart.setOnClickListener(nvaControlStartClick)
            binding.layoutBottomSheet.ContentNvaControlEnd.setOnClickListener(nvaControlEndClick)
            // Toggles the bottom sheet: a collapsed sheet expands, and a sheet in any other state
            // collapses.
            binding.layoutBottomSheet.ContentTopView.setOnClickListener {
                ///關閉熊熊
                ShowHideBearGuyMsg(false,false)
                val toggleSheet = BottomSheetBehavior.from(binding.layoutBottomSheet.BSheetView)
                toggleSheet.state = if (toggleSheet.state == BottomSheetBehavior.STATE_COLLAPSED) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            }
            // Tapping either bubble hides both bubbles.
            binding.ViewBearMsgboxStart.setOnClickListener {
                ///關閉熊熊
                ShowHideBearGuyMsg(false,false)
            }
            binding.ViewBearGuyMsgEnd.setOnClickListener {
                ///關閉熊熊
                ShowHideBearGuyMsg(false,false)
            }

            ///初始化地圖
            val aMapFragment = childFragmentManager.findFragmentById(R.id.fragment_map) as SupportMapFragment
            // onMapReady runs once the map is available; it drives the rest of startup.
            aMapFragment.getMapAsync(this)

        }else{
            // This branch removes the fragment as soon as it has been created, so no map or AR
            // setup runs for it.
            BearFunction.ShowSnackbar(this.view,mActivity.mConfigI18n.ARCoreSupportErrMsg)
            mActivity.ShowMainFragmentUI()
            mActivity.removeFragmentbyTag(BearConfig.ArCoreFragmentViewTag)
        }

        return binding.root
    }

    /**
     * Sets up the AR scene whether or not the support check in onCreateView passed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



            // loadArModel reads viewNodeWindowManager with a non-null assertion when it builds the
            // label node, so this assignment must happen before the Map menu is clicked.
            binding.arView.viewNodeWindowManager = SceneView.createViewNodeManager(mActivity)

            // Binds the AR scene to the fragment's lifecycle.
            binding.arView.setLifecycle(lifecycle)
            // Keep the screen on
            binding.arView.isKeepScreenOn = true
            // Uses automatic depth when the session supports it and none otherwise, turns instant
            // placement off, and asks for environmental HDR light estimates, which are the fields
            // updateLightFromArCore reads.
            binding.arView.sessionConfiguration = {session,config->
                config.depthMode =
                    if (session.isDepthModeSupported(Config.DepthMode.AUTOMATIC)) {
                        Config.DepthMode.AUTOMATIC
                    } else {
                        Config.DepthMode.DISABLED
                    }

                ///關閉即時放置
                config.instantPlacementMode = Config.InstantPlacementMode.DISABLED

                // Lighting Estimation
                config.lightEstimationMode = Config.LightEstimationMode.ENVIRONMENTAL_HDR
            }

            // Each frame updates the session and calls onUpdateArMap only when update() returns a
            // frame; onUpdateArMap then reads the scene's own frame, session and scene for its
            // checks.
            binding.arView.onFrame = { frameTime ->

            val session = binding.arView.session
            val frame = session?.update() ?: null
            if (frame != null) {
                val _frame = frame
                onUpdateArMap(_frame)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Sensors and the GPS listener are detached first so that no callback reaches the binding
     * after the AR view is destroyed.
     */
    override fun onDestroyView() {
        unregisterSensor()
        mActivity.mGpsTracker?.setOnGpsChangeListener(null)
        super.onDestroyView()
        binding.arView.destroy()
        BearFunction.freedMemory()
    }

    ///about webView Setting
    fun InitWebSettings(aWebview:WebView) {
        val aAdapterWebSettings = aWebview.settings
        aAdapterWebSettings.javaScriptEnabled = true
        aAdapterWebSettings.javaScriptCanOpenWindowsAutomatically = true
        aAdapterWebSettings.allowFileAccess = true
        aAdapterWebSettings.domStorageEnabled = true
        aAdapterWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE;
        aAdapterWebSettings.databaseEnabled = true;
        aWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    ///loading Nodes
    fun loadArModel(){
        ///assign view
        if(!mArMapEntity.hasPlaceReableFinished || !mArMapEntity.hasDirectionReableFinished) {

            // The label is inflated from bear_ar_place with no parent; onUpdateArMap later fills
            // its txtPlace and txtDistance views through the node's layout.
            mArMapEntity.PlaceReable =  ViewNode2(
                binding.arView.engine,
                binding.arView.viewNodeWindowManager!!,
                binding.arView.materialLoader,
                LayoutInflater.from(binding.arView.context).inflate(R.layout.bear_ar_place, null),
                true,
                false
            ).apply {
                // The label does not take touches and neither casts nor receives shadows.
                isVisible = true
                isHittable = false
                isShadowCaster = false
                isShadowReceiver = false
                ///位置及尺寸
                scale = Float3(0.5f,0.5f, 0.5f)
            }

            // onUpdateArMap does nothing until this flag and the direction flag are both true.
            mArMapEntity.hasPlaceReableFinished = true


            // The model loads asynchronously; its callback stores the asset, which may be null,
            // and then sets the finished flag, so the arrow cannot appear before this callback has
            // run.
            BearAppActivity.getAppContext().let { context ->
                ModelLoader(engine = binding.arView.engine, context = context).loadModelAsync("bear/NvaArrow.glb") { arSceneAsset: FilamentAsset? ->
                    mArMapEntity.DirectionReable = arSceneAsset
                    mArMapEntity.hasDirectionReableFinished = true
                }
            }
        }
    }

    /**
     * Iterates over a copy of the child list because removeChildNode changes the live collection;
     * anchors are detached so that ARCore stops tracking them before their nodes are dropped.
     */
    fun ClearAllArNode() {
        binding.arView.childNodes.toList().forEach {
            if (it is AnchorNode) {
                it.anchor?.detach()
            }
            binding.arView.removeChildNode(it)
        }
        // Also hands the view to the entity's own removal routine, which covers the node fields it
        // keeps.
        mArMapEntity.RemoveAllArNode(binding.arView)
    }

    ///set Height
    fun SetArViewHeight(){
        val aLp = binding.arView.layoutParams as ConstraintLayout.LayoutParams
        aLp.matchConstraintPercentHeight = BearEnumArMenu.getSelectedTap().ArPercentHeight
        binding.arView.layoutParams = aLp
    }

    /**
     * The full-screen map takes the whole height with no arc and tilt 0. Otherwise the height
     * comes from the selected tab and the tilt is 45; the arc is removed for a map-only tab and
     * set to 60 dp when AR and map show together or when the destination view is open.
     */
    fun SetMapViewHeight(FullMap:Boolean){
        ///-----------map起止高度
        val aMapFragmentCardView = binding.fragmentCardView
        val aSetting = aMapFragmentCardView.settings
        if(FullMap){
            //全螢幕時
            aSetting.arcHeight = 0f
            aMapFragmentCardView.settings = aSetting
            val aLp1 = aMapFragmentCardView.layoutParams as ConstraintLayout.LayoutParams
            aLp1.matchConstraintPercentHeight = 1.0f
            aMapFragmentCardView.layoutParams = aLp1
            ///縮小地圖仰角
            mMapCameraDegrees = 0
        }else{
            //起止高度
            val aStep = BearEnumArMenu.getSelectedTap()
            // The second condition parses as (OpenAr && OpenMap) || Dest.OpenStreetView, because
            // && binds tighter than ||. When neither branch matches, the card keeps its previous
            // arc height.
            when{
                (!aStep.OpenAr && aStep.OpenMap && !BearEnumArMenu.Dest.OpenStreetView)->{
                    ///全螢幕且非弧形
                    aSetting.arcHeight = 0f
                    aMapFragmentCardView.settings = aSetting
                }
                (aStep.OpenAr && aStep.OpenMap || BearEnumArMenu.Dest.OpenStreetView)->{
                    ///弧形效果
                    aSetting.arcHeight = BearFunction.convertDpToPx(60f)
                    aMapFragmentCardView.settings = aSetting
                }
            }

            // This height is applied in both non-full branches, and in the case where no branch
            // matched.
            val aLp2 = aMapFragmentCardView.layoutParams as ConstraintLayout.LayoutParams
            aLp2.matchConstraintPercentHeight = aStep.MapPercentHeight
            aMapFragmentCardView.layoutParams = aLp2
            ///放大地圖仰角
            mMapCameraDegrees = 45
        }
    }

    /**
     * A null list leaves the current adapter in place. Otherwise the old adapter is detached and
     * replaced by a new one built from the given list.
     */
    private fun SetBearStepRecyclerview(aDataList: List<BearAdapterStepDataItem>?) {
        if (aDataList != null) {
            if(mArMapEntity.NavStepAdapter != null){
                binding.layoutBottomSheet.ContentRecyclerView.adapter = null
                mArMapEntity.NavStepAdapter = null
            }
            ////RecyclerList
            val aNewAdapter = object: BearAdapterStepKt.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    if(mArMapEntity.NavStepAdapterDataItem != null) {
                        if (mArMapEntity.NavStepAdapterDataItem.size > 0) {
                            // 確認地圖已初始化
                            mMap
                            val aSettime = mArMapEntity.NavStepAdapterDataItem[position]
                        }
                    }
                }
            }
            // The list given here is NavStepAdapterDataItem. It has one row per drawn marker plus
            // a final reach_end row, so row i matches marker i, and the last row index equals the
            // marker count.
            mArMapEntity.NavStepAdapter = BearAdapterStepKt(mFragment, aDataList,aNewAdapter)
            // A fixed size lets the RecyclerView skip relayout when only the rows change, which is
            // what RefreshBottomsheet does.
            binding.layoutBottomSheet.ContentRecyclerView!!.setHasFixedSize(true)
            binding.layoutBottomSheet.ContentRecyclerView!!.layoutManager = LinearLayoutManager(BearAppActivity.getAppContext())
            binding.layoutBottomSheet.ContentRecyclerView!!.itemAnimator = DefaultItemAnimator()
            binding.layoutBottomSheet.ContentRecyclerView!!.adapter = mArMapEntity.NavStepAdapter
        }
    }

    ///register sensor
    fun registerSensor(){
        if(mArMapEntity.SensorManager == null) {
            mArMapEntity.SensorManager = mActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }
        val mMagnetic = mArMapEntity.SensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        val mAccelerometer = mArMapEntity.SensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mArMapEntity.SensorManager!!.registerListener(mFragment, mMagnetic, SensorManager.SENSOR_DELAY_NORMAL)
        mArMapEntity.SensorManager!!.registerListener(mFragment, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL)
    }
    /**
     * Unregisters this listener from every sensor and clears the manager; a second call does
     * nothing.
     */
    fun unregisterSensor() {
        if(mArMapEntity.SensorManager != null) {
            mArMapEntity.SensorManager!!.unregisterListener(mFragment)
            mArMapEntity.SensorManager = null
        }
    }
    ///event for sensor
    override fun onSensorChanged(event: SensorEvent?) {
        // values[0]: 方位角, values[1]: 俯仰角, values[2]: 翻滾角

        if(event != null && (BearEnumArMenu.Map.Selected || BearEnumArMenu.Dest.Selected))
        {
            try {

                if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                    mArMapEntity.AccelerometerValues = event.values.clone()
                } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                    mArMapEntity.MagneticValues = event.values.clone()
                }

                // This local R, a 16-element rotation matrix, hides the generated resource class R
                // inside this block.
                val R = FloatArray(16)
                val values = FloatArray(3)
                val AccelerometerValues = mArMapEntity.AccelerometerValues
                val GeomagneticValues = mArMapEntity.MagneticValues
                if(AccelerometerValues != null && GeomagneticValues != null) {
                    SensorManager.getRotationMatrix(R, null, AccelerometerValues, GeomagneticValues)
                    SensorManager.getOrientation(R, values)
                    // getOrientation returns radians; all three angles are stored in degrees, and
                    // Azimuth drives the user marker's rotation.
                    mArMapEntity.Azimuth = Math.toDegrees(values[0].toDouble()).toFloat()
                    mArMapEntity.Pitch = Math.toDegrees(values[1].toDouble()).toFloat()
                    mArMapEntity.Roll = Math.toDegrees(values[2].toDouble()).toFloat()
                    // The pitch switch runs only on the Map tab, and a reading whose three angles
                    // sum to exactly zero (for example 0, 0, 0) is skipped.
                    if(BearEnumArMenu.Map.Selected && (mArMapEntity.Azimuth + mArMapEntity.Pitch + mArMapEntity.Roll) != 0f) {
                        ////pitch >= -40 持續3秒可切換成全畫面
                        if ( mArMapEntity.Pitch >= -40f && mCheckPitchSecondHandler == null && mPitchSecond == 0 && !mIsOpenFullMap) {
                            mPitchSecond = 0
                            misPitchChangeFull = false
                            mCheckPitchSecondHandler = Handler(Looper.getMainLooper())
                            mCheckPitchSecondHandler!!.post(mCheckPitchSecondRunnable) ///開始偵測
                        } else if ( mArMapEntity.Pitch < -40) {
                            if (mCheckPitchSecondHandler != null) {
                                mPitchSecond = 0
                                misPitchChangeFull = false
                                mCheckPitchSecondHandler!!.removeCallbacks(mCheckPitchSecondRunnable)
                                mCheckPitchSecondHandler = null ///結束偵測
                            }
                        }
                        ///切換全畫面地圖
                        if(mArMapEntity.Pitch >= -40f && !mIsOpenFullMap && misPitchChangeFull){
                            mIsOpenFullMap = true
                            binding.ViewLoading.visibility = View.VISIBLE
                            SetMapViewHeight(true)
                            ShowHideViewViewLoading(false)///淡化隱藏
                            ///關閉Ar
                            ClearAllArNode()
                            ArModuleStop()
                        }else if(mArMapEntity.Pitch < -40f && mIsOpenFullMap){
                            mIsOpenFullMap = false
                            binding.ViewLoading.visibility = View.VISIBLE
                            SetMapViewHeight(false)
                            ShowHideViewViewLoading(false)///淡化隱藏
                            ///重開Ar
                            ClearAllArNode()
                            ArModuleStart()
                        }
                    }
                    // Runs on both the Map and Destination tabs for every event, but rotateMarker
                    // ignores calls while its previous animation is still running.
                    rotateMarker(mArMapEntity.UserMarker, mArMapEntity.Azimuth)

                }
            }catch (e:Exception){
                BearFunction.BearLog(TAG, "onSensorChanged:$e")
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Starting only sets the AR view visible again; it does not rebuild any nodes.
     */
    fun ArModuleStart() {
        ArModuleStop()
        binding.arView.visibility = View.VISIBLE
    }

    fun ArModuleStop() {
        binding.arView.visibility = View.GONE
    }

    ///User動作
    ///ArMenu動作
    val arMenuMapEvent = View.OnClickListener {
        if(BearEnumArMenu.Map.Selected){ return@OnClickListener }
        BearEnumArMenu.SetState(BearEnumArMenu.Map,binding)
        mArMapEntity.hasDirectionFinished = false
        mArMapEntity.hasNavigating = false
        mArMapEntity.NavigatingIndex = 0
        // With the old index at -1 and the current index at 0, the first qualifying frame sees 0 >
        // -1 and announces the first step.
        mArMapEntity.NavigatingIndexOld = -1
        mArMapEntity.hasEndDest = false
        // Asks the next frame to point the arrow once toward the current target.
        mArMapEntity.isRotateDirectionReable = true
        binding.fragmentStreetView.visibility = View.GONE
        binding.ConstraintLayoutSeekbar.visibility = View.GONE
        binding.ViewBottomSheet.visibility = View.VISIBLE
        //-----------Ar Code
        mArMapEntity.StartUpComplete = true
        mArMapEntity.StartUpRuning = false
        // Nodes are cleared before loadArModel so that the label and arrow are built again for
        // this session.
        ClearAllArNode()
        loadArModel()
        ///-----------ARcode
        SetArViewHeight()
        ///----------Map
        SetMapViewHeight(false)
        registerSensor()
        ArModuleStart()//start Ar
        SetMapVisibilityAnimation()
        SetArcodeVisibilityAnimation()
        ////--------PlanNavigation
        PlanNavigationRoute()
    }
    ///顯示Dest網頁
    val arMenuDestEvent = View.OnClickListener {
        ///Check 如果狀態相同再按一次無觸發
        if(BearEnumArMenu.Dest.Selected){
            BearFunction.ShowSnackbar(view,getString(R.string.bear_place_loading))
            return@OnClickListener
        }
        //Dest條件限制
        if(mArMapEntity.hasNavigating){
            binding.layoutBottomSheet.ContentNvaControlStart.callOnClick()
        }
        //-------------自轉Map Off
        mIsOpenFullMap = false
        ////------------Dest
        val aDest = BearEnumArMenu.Dest
        BearEnumArMenu.SetState(aDest,binding)
        ////------------ar view
        binding.arView.visibility = View.GONE//stop Ar
        binding.ConstraintLayoutSeekbar.visibility = View.GONE
        binding.ViewBottomSheet.visibility = View.GONE
        ClearAllArNode()
        ArModuleStop()
        ////------------ar views
        SetMapViewHeight(false)
        SetMapVisibilityAnimation()
        SetStreeViewVisibilityAnimation()

        //--------------取得目的地資料
        val aParmeters = "?xy=$mNavLatitude,$mNavLongitude&title=${Uri.encode(mNavName)}&max=${Uri.encode(mMaxNumber)}&cur=${Uri.encode(mCurNumber)}"
        BearFunction.BearLog(TAG,BearConfig.ArMapDestInfoUrl + aParmeters)
        binding.fragmentStreetView.loadUrl(BearConfig.ArMapDestInfoUrl + aParmeters)
    }
    /**
     * Allowed only on the Map tab. mPositionWorking is cleared again on every exit path of the
     * capture: after sharing, on a null URI, on a failed copy, on an exception and on a null
     * snapshot.
     */
    val arMenuPositionEvent = View.OnClickListener {
        if(BearEnumArMenu.Map.Selected){
            if(!mPositionWorking){
                mPositionWorking = true
                showLoadingMessage(getString(R.string.bear_armap_take_image))
                getScreenShot()
            }
        }else{
            BearFunction.ShowSnackbar(view,getString(R.string.bear_armap_select_yes) + getString(R.string.bear_armenu_position))
        }
    }
    val arMenCloseEvent = View.OnClickListener {
        ExitArcoeBackMain()
    }
    /**
     * Opens or closes the drawer depending on its current state; the arrow and the toggle both use
     * this listener.
     */
    val arMenuArrowEvent = View.OnClickListener {
        if (binding.ViewArMenuDrawer.isDrawerOpen(GravityCompat.START)) {
            binding.ViewArMenuDrawer.closeDrawer(GravityCompat.START)
        } else {
            binding.ViewArMenuDrawer.openDrawer(GravityCompat.START)
        }
    }

    ///每秒計數pitch持續時間
    val mCheckPitchSecondRunnable: Runnable = Runnable {
        if (mCheckPitchSecondHandler != null) {
            mPitchSecond += 1
            if (mPitchSecond < 3) {
                mCheckPitchSecondHandler!!.postDelayed(mCheckPitchSecondRunnable,1000)
            } else {
                misPitchChangeFull = true
            }
        }
    }
    ///Control bar
    val mDrawerListener =
        object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                if(slideOffset>= 0){
                    // Hides the toggle only while the drawer is not yet fully open, that is,
                    // during the opening slide.
                    if(!binding.ViewArMenuDrawer.isDrawerOpen(GravityCompat.START)){
                        binding.ViewArMenuArrowToggle.clearAnimation()
                        binding.ViewArMenuArrowToggle.visibility = View.GONE
                    }
                }
            }

            override fun onDrawerOpened(drawerView: View) {
            }
            override fun onDrawerClosed(view: View) {
                //顯示開關
                val animation = TranslateAnimation(-binding.ViewArMenuArrowToggle.width.toFloat(), 0f, 0f, 0f)
                animation.duration = 300
                animation.fillAfter = true
                binding.ViewArMenuArrowToggle.startAnimation(animation)
                binding.ViewArMenuArrowToggle.visibility = View.VISIBLE
            }
            override fun onDrawerStateChanged(Value: Int) {
            }
        }

    /**
     * Clears the route-ready flag, then requests a path from the last GPS fix, or from the tracker
     * when there is no fix yet, to the destination in the arguments; the reply goes to
     * callMapPathDraw.
     */
    private fun PlanNavigationRoute(){
        ///重畫Marker
        mCheckPlanRoute = false
        val aMyLatLng = mArMapEntity.UserCurrentLatLng ?: LatLng(mActivity.mGpsTracker.latitude,mActivity.mGpsTracker.longitude)
        val aNavLatLng = LatLng(mNavLatitude,mNavLongitude)
        mBearApi.getPathPoint(mNavType,aMyLatLng,aNavLatLng,callMapPathDraw)
    }
    ///get plan path call back
    ///get path line point
    val callMapPathDraw: BearApi.Callback = object : BearApi.Callback {
        override fun callback(aPath: String?) {
            ///function deal with
            try {
                if(aPath.isNullOrEmpty()){
                    mCheckPlanRoute = false
                    return
                }

                val jresult = JSONObject(aPath)

                val aJsonObject = jresult.getJSONArray("DATA")
                val aGson = Gson()
                mArMapEntity.NavPath = aGson.fromJson(aJsonObject[0].toString(),BearNavPath::class.java)

                if(mArMapEntity.NavPath != null){

                    ///removeOld
                    if(mArMapEntity.NavPolyline!=null){
                        mArMapEntity.NavPolyline!!.remove()
                    }
                    if(mArMapEntity.NavPolyline!=null){
                        for (i in 0 until mArMapEntity.getMarkerSize()){
                            mArMapEntity.NavMarkers[i].remove()
                        }
                    }
                    mArMapEntity.NavMarkers = java.util.ArrayList()

                    ///設置初始路線的節點 font color and 回傳路線的描述文字
                    val aLatLngs: ArrayList<LatLng> = java.util.ArrayList()
                    // The step list is rebuilt alongside the markers so that marker i and row i
                    // describe the same step.
                    mArMapEntity.NavStepAdapterDataItem = java.util.ArrayList()
                    for (i in 0 until mArMapEntity.NavPath!!.steps.size) {
                        val aStepPath = mArMapEntity.NavPath!!.steps[i]
                        // Steps that are null or whose start latitude or longitude is zero or
                        // negative are skipped, so the marker count can be lower than the step
                        // count.
                        if (aStepPath != null && aStepPath.start_location.lat > 0 && aStepPath.start_location.lng > 0) {
                            val latLng = LatLng(
                                aStepPath.start_location.lat,
                                aStepPath.start_location.lng
                            )
                            aLatLngs.add(latLng)
                            ///mark path to map
                            val options = MarkerOptions()
                            options.position(latLng)
                            options.title(aStepPath.html_instructions)
                            options.alpha(1f)

                            // The S and E icons go to step indexes 0 and size-1; if one of those
                            // steps was skipped above, no marker carries that icon.
                            if(i == 0 || i == mArMapEntity.NavPath!!.steps.size-1){
                                options.icon(BitmapDescriptorFactory.fromBitmap(BearFunction.getMarkerCircleText(if(i == 0)R.color.bear_marker_nva_start else R.color.bear_marker_nva_end,R.color.bear_marker_nva_text,if(i == 0)"S"else "E")))
                            }else{
                                options.icon(BitmapDescriptorFactory.fromBitmap(BearFunction.getMarkerCircle(R.color.bear_marker_nva_circle)))
                            }

                            ///add mark to map
                            mArMapEntity.NavMarkers.add(mMap.addMarker(options))

                            //下一步描述字串
                            mArMapEntity.NavStepAdapterDataItem.add(
                                BearAdapterStepDataItem(
                                    latLng,
                                    aStepPath.distance.text,
                                    aStepPath.maneuver,
                                    aStepPath.html_instructions
                                )
                            )
                        }

                        // The closing reach_end row is added on the last step whether or not that
                        // step got a marker, and it uses the route's end location and address.
                        if(i == mArMapEntity.NavPath!!.steps.size-1){
                            mArMapEntity.NavStepAdapterDataItem.add(
                                BearAdapterStepDataItem(
                                    LatLng(mArMapEntity.NavPath!!.end_location.lat,mArMapEntity.NavPath!!.end_location.lng),
                                    "",
                                    "reach_end",
                                    mArMapEntity.NavPath!!.end_address
                                )
                            )
                        }
                    }

                    ///畫線
                    if (aLatLngs.isNotEmpty()) {
                        // The line is drawn as dots separated by 20-pixel gaps.
                        val pattern: List<PatternItem> =
                            listOf(
                                Dot(),
                                Gap(20f),
                                Dot(),
                                Gap(20f)
                            )

                        ///draw polyline line
                        mArMapEntity.NavPolyline = mMap?.addPolyline(
                            PolylineOptions()
                                .add(*aLatLngs.toTypedArray())
                        )

                        mArMapEntity.NavPolyline?.apply {
                            endCap = RoundCap()
                            width = 12f
                            color =
                                ContextCompat.getColor(
                                    BearAppActivity.getAppContext(),
                                    R.color.bear_marker_nva_circle
                                )
                            jointType = JointType.ROUND
                            this.pattern = pattern
                        }
                        //移動地圖中心點
                        val aCameraPosition = CameraPosition.Builder()
                            .target(aLatLngs.toTypedArray()[0]) // Sets the center of the map to the first point
                            .zoom(mArMapEntity.MapZoomSize.toFloat()) // Sets the zoom
                            .bearing(0f) // Sets the orientation of the camera to north
                            .tilt(mMapCameraDegrees.toFloat()) // Sets the tilt of the camera
                            .build() // Creates a CameraPosition from the builder
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(aCameraPosition))
                        //----------------

                        binding.layoutBottomSheet.ContentNvaMessageTitle.text = mArMapEntity.NavPath!!.end_address
                        binding.layoutBottomSheet.ContentNvaMessageDistance.text = mArMapEntity.NavPath!!.distance.text

                        // Together with hasNavigating, this flag lets onUpdateArMap begin guiding.
                        mArMapEntity.hasDirectionFinished = true
                        ///set recycler adapter
                        SetBearStepRecyclerview(mArMapEntity.NavStepAdapterDataItem)
                        //------------------將可開始導航打開
                        mCheckPlanRoute = true

                        //測試自動導航
                        if(mOpenTestNav){
                            TestAutoNav()
                        }
                    }
                }
            } catch (e: Exception) {
                mCheckPlanRoute = false
                BearFunction.BearLog(TAG,"CallMapPathDraw: $e")
            }
        }
    }

    ////local event
    ///---------refresh 步驟bottomSheet
    private fun RefreshBottomsheet(idx:Int){
        if (mArMapEntity.NavStepAdapter != null && mArMapEntity.NavStepAdapter.itemCount > 0 && idx <= mArMapEntity.NavStepAdapter.itemCount-1) {
            val aItem = mArMapEntity.NavStepAdapter.getItemData(idx)
            binding.layoutBottomSheet.ContentNvaMessageTitle.text = BearFunction.getStepTitle(aItem.step)
            if (mArMapEntity.NavStepAdapter != null) {
                mArMapEntity.NavStepAdapter.setCurrentNvaigationIdx(idx)
                mArMapEntity.NavStepAdapter.notifyDataSetChanged()
            }
        }
    }

    ///---------setMap
    fun SetNavigationMarker() {
        //set focus
        val aMyLatLng = mArMapEntity.UserCurrentLatLng ?: LatLng(mActivity.mGpsTracker.latitude,mActivity.mGpsTracker.longitude)
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aMyLatLng, mArMapEntity.MapZoomSize.toFloat()))
        //location user image
        val oldBitmap = BitmapFactory.decodeResource(mActivity.resources, R.drawable.bear_nva64)
        val newWidth = 84
        val newHeight = 84
        // The resource is scaled to 84 by 84 pixels without filtering.
        val newBitmap = Bitmap.createScaledBitmap(oldBitmap, newWidth, newHeight, false)

        val marker = MarkerOptions()
        marker.icon(BitmapDescriptorFactory.fromBitmap(newBitmap))
        // A centered, flat marker turns around its own middle and stays flat on the map when the
        // camera tilts; z-index 99 keeps it above the route markers.
        marker.anchor(0.5f,0.5f)
        marker.position(aMyLatLng)
        marker.flat(true)
        marker.zIndex(99f)
        mArMapEntity.UserMarker = mMap.addMarker(marker)

        ///draw circle
        val address = LatLng(aMyLatLng.latitude, aMyLatLng.longitude)
        val circle1 = CircleOptions()
        circle1.center(address)
        // The radius is the tracker's reported accuracy, in meters.
        circle1.radius(mActivity.mGpsTracker.accuracy.toDouble())///radius from gps accuracy
        circle1.zIndex(99f)
        circle1.strokeColor(Color.argb(200, 153, 204, 255))//藍
            .strokeWidth(1f).visible(false)
        circle1.fillColor(Color.argb(60, 153, 204, 255)).visible(true)
        mArMapEntity.UserCircle = mMap.addCircle(circle1)
    }

    /**
     * Ignores calls while an earlier turn is still animating. Otherwise it turns the marker along
     * the shorter way over 1555 ms in 16 ms frames, and animates the camera to the same bearing
     * and center over the same time.
     */
    fun rotateMarker(marker: Marker?, toRotation: Float) {
        if (mMap == null || marker == null) return
        if (mArMapEntity.isUserMarkerRotating == false) {
            mArMapEntity.isUserMarkerRotating = true
            // Normalizes the target into 0 to 360; for example -90 becomes 270.
            mArMapEntity.UserMarkerRotation = (toRotation + 360) % 360
            val handler = Handler(Looper.getMainLooper())
            val start = SystemClock.uptimeMillis()
            val startRotation = marker.rotation
            // Gives the signed shortest turn from -180 to 179: from 350 toward 10 it is
            // ((10-350)%360+540)%360-180 = 20, and from 10 toward 350 it is -20.
            val rotationDelta = ((mArMapEntity.UserMarkerRotation - startRotation) % 360 + 540) % 360 - 180
            val duration: Long = 1555
            val interpolator: Interpolator = LinearInterpolator()
            handler.post(object : Runnable {
                override fun run() {
                    val elapsed = SystemClock.uptimeMillis() - start
                    val t = interpolator.getInterpolation(elapsed.toFloat() / duration)
                    // The marker turns the shortest way round from the start angle to the target.
                    // Going from 350 to 10 passes through 0.
                    marker.rotation = startRotation + t * rotationDelta
                    // The busy flag is cleared only when a frame finds elapsed at or past 1555 ms,
                    // so nothing else can start a turn during that time.
                    if (t < 1.0f) {
                        handler.postDelayed(this, 16)
                    } else {
                        mArMapEntity.isUserMarkerRotating = false
                    }
                }
            })
            ///同時animation 移動map camera

            val currentPlace = CameraPosition.Builder()
                .target(marker.getPosition()) // Sets the center of the map to the marker
                .zoom(mArMapEntity.MapZoomSize.toFloat()) // Sets the zoom
                .bearing(mArMapEntity.UserMarkerRotation) // Sets the orientation of the camera to the marker rotation
                .tilt(mMapCameraDegrees.toFloat()) // Sets the tilt of the camera
                .build() // Creates a CameraPosition from the builder

            mMap?.animateCamera(
                CameraUpdateFactory.newCameraPosition(currentPlace),
                duration.toInt(),
                null
            )
        }
    }

    /**
     * The view must already be laid out: a width or height of 0 makes createBitmap throw, and the
     * capture code catches that.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
    /**
     * The map snapshot arrives asynchronously; its callback composes the shared image from the
     * snapshot, the fragment's overall size and the bottom sheet header.
     */
    private fun getScreenShot() {
        mMap!!.snapshot(object : GoogleMap.SnapshotReadyCallback {
            var bitmapMap: Bitmap? = null
            override fun onSnapshotReady(snapshot: Bitmap?) {
                bitmapMap = snapshot
                if (bitmapMap != null) {
                    ///合併地圖與AR畫面
                    try {
                        // This capture is used for its size and pixel format, which become the
                        // size and format of the final image.
                        val aMapBitmap = getBitmapFromView(binding.fragmentArmapView)
                        //Draw path Bottom View image
                        var aBottomViewBitmap = getBitmapFromView(binding.layoutBottomSheet.ContentTopView)

                        // While AR is visible, its surface content has to be read with PixelCopy
                        // on a helper thread, because drawing the view into a canvas does not
                        // include the surface's pixels.
                        if (binding.arView != null && binding.arView.visibility == View.VISIBLE) {
                            // Bitmap which will store the copied contents of the surface
                            val destinationBitmap = getBitmapFromView(binding.arView)
                            //Start to Copy arView
                            //HandlerThread
                            val handlerThread = HandlerThread("PixelCopier")
                            handlerThread.start()

                            // Create a surface using a SurfaceView instance,e.g.:
                            val surfaceView = binding.arView as SurfaceView
                            // Invoke PixelCopy. A lambda expression is used, which is invoked
                            // when the copy is complete.
                            PixelCopy.request(
                                surfaceView,
                                destinationBitmap,
                                { copyResult ->
                                    if (copyResult == PixelCopy.SUCCESS) {
                                        ///先切出radius然後動態合併
                                        val aPath =
                                            BearFunction.CreateClipPath(60f, false, true, bitmapMap!!.width, bitmapMap!!.height)
                                        ///clip bitmapMap
                                        val aNewBitmapMap = Bitmap.createBitmap(
                                            bitmapMap!!.width,
                                            bitmapMap!!.height,
                                            Bitmap.Config.ARGB_8888
                                        )
                                        aNewBitmapMap.eraseColor(ContextCompat.getColor(mActivity, android.R.color.transparent))
                                        //clip
                                        val aCanvas = Canvas(aNewBitmapMap)
                                        val rect = Rect(
                                            0,
                                            0,
                                            bitmapMap!!.width,
                                            bitmapMap!!.height
                                        )
                                        val paint = Paint()
                                        paint.isAntiAlias = true
                                        paint.color = (0xFF424242).toInt()
                                        // The path is drawn opaque first; with SRC_IN, the
                                        // snapshot drawn next survives only where the path left
                                        // pixels, which gives the map the path's shape.
                                        aCanvas.drawPath(aPath, paint)

                                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                                        aCanvas.drawBitmap(bitmapMap!!, rect, rect, paint)

                                        //merge drawbitmap
                                        ////in portrait mode
                                        val aBitmap = Bitmap.createBitmap(aMapBitmap.width, aMapBitmap.height, aMapBitmap.config!!)
                                        val aCanvas2 = Canvas(aBitmap)
                                        aCanvas2.drawBitmap(destinationBitmap, 0f, 0f, null) ///底層AR景像
                                        aCanvas2.drawBitmap(aNewBitmapMap, 0f, (aMapBitmap.height - bitmapMap!!.height).toFloat(), null) ///中層PiP Map
                                        //////Path View
                                        aCanvas2.drawBitmap(aBottomViewBitmap!!, 0f, (aMapBitmap.height - aBottomViewBitmap!!.height).toFloat(), null)


                                        // This runs inside the PixelCopy callback, on the helper
                                        // thread's looper.
                                        shareImageandText(aBitmap)
                                    } else {
                                        // The failure reset is posted to the UI thread because
                                        // this callback runs on the helper thread.
                                        mActivity.runOnUiThread {
                                            hideLoadingMessage()
                                            mPositionWorking = false
                                        }
                                    }
                                    // The helper thread is stopped after either outcome of the
                                    // copy.
                                    handlerThread.quitSafely()
                                },
                                Handler(handlerThread.looper)
                            )
                        }///AR view end else map only
                        else{
                            //Put in one Bitmap
                            val aNewBitmapMap1 = Bitmap.createBitmap(
                                bitmapMap!!.width,
                                bitmapMap!!.height,
                                Bitmap.Config.ARGB_8888
                            )
                            aNewBitmapMap1.eraseColor(ContextCompat.getColor(mActivity, android.R.color.transparent))

                            val aCanvas3 = Canvas(aNewBitmapMap1)
                            aCanvas3.drawBitmap(bitmapMap!!, 0f, 0f, null)
                            val aBitmap1 = Bitmap.createBitmap(aMapBitmap.width, aMapBitmap.height, aMapBitmap.config!!)
                            val aCanvas4 = Canvas(aBitmap1)
                            aCanvas4.drawBitmap(aNewBitmapMap1, 0f, (aMapBitmap.height - bitmapMap!!.height).toFloat(), null)
                            //////Path View
                            aCanvas4.drawBitmap(aBottomViewBitmap!!, 0f, (aMapBitmap.height - aBottomViewBitmap.height).toFloat(), null)

                            shareImageandText(aBitmap1)
                        }
                    } catch (e: Exception) {
                        hideLoadingMessage()
                        mPositionWorking = false
                    }
                } else {
                    hideLoadingMessage()
                    mPositionWorking = false
                }
            }

            // Writes a PNG named test.png to the root of external storage; PNG is lossless, so the
            // quality argument 40 has no effect on the output.
            private fun saveImage(bitmap: Bitmap) {
                val bytes = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes)
                val path =
                    Environment.getExternalStorageDirectory().toString() + File.separator.toString() + "test.png"
                val file = File(path)
                file.createNewFile()
                val fo = FileOutputStream(file)
                fo.write(bytes.toByteArray())
                fo.close()
            }
        })
    }

    /**
     * Shows the share dialog for the saved image, first removing any earlier dialog with the same
     * tag so that only one is shown; it ends the capture by hiding the loading message and
     * clearing mPositionWorking.
     */
    private fun shareImageandText(bitmap: Bitmap) {
        val uri = getImgUriToShare(bitmap)
        if (uri == null) {
            BearFunction.BearLog(TAG, "shareImageandText: uri null")
            hideLoadingMessage()
            mPositionWorking = false
            return
        }
        val fm = childFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("ShareDialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        // Create and show the dialog.
        val newFragment: BearShareDialogFragment =
            BearShareDialogFragment.newInstance(mActivity, uri!!)
        newFragment.show(ft, "ShareDialog")
        hideLoadingMessage()
        mPositionWorking = false
    }
    /**
     * Each capture overwrites MyPosition.png in the app's external files folder, and the file is
     * shared through a FileProvider content URI. A null bitmap or any write or URI failure returns
     * null, which shareImageandText treats as a failed capture.
     */
    private fun getImgUriToShare(aBitmap: Bitmap?): Uri? {
        //Get external directory
        if (aBitmap != null) {
            try {
                //Directory
                val aShareFileDIR =
                    BearAppActivity.getAppContext().getExternalFilesDir("")
                //Set share location
                val file =
                    File(aShareFileDIR?.absolutePath + File.separator.toString() + "MyPosition.png")
                //Write the bitmap as png
                FileOutputStream(file).use { outputStream ->
                    aBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    outputStream.flush()
                }
                return FileProvider.getUriForFile(
                    BearAppActivity.getAppContext(),
                    BearConfig.FileproviderId,
                    file
                )
            } catch (e: Exception) {
                BearFunction.BearLog(TAG, "getImgUriToShare: " + e.message)
            }
        }
        return null
    }


    ///show loading message
    fun showLoadingMessage(aMessage: String) {
        if (mLoadingMessageSnackbar != null && mLoadingMessageSnackbar!!.isShownOrQueued) {
            return
        }
        mLoadingMessageSnackbar =
            Snackbar.make(mActivity.findViewById(android.R.id.content), aMessage, Snackbar.LENGTH_INDEFINITE)
        mLoadingMessageSnackbar?.view?.setBackgroundColor(-1087229390)
        val aTextView: TextView? = mLoadingMessageSnackbar?.getView()?.findViewById(R.id.snackbar_text)
        aTextView?.setTextColor(-0x10)
        aTextView?.textSize = 20F
        mLoadingMessageSnackbar?.show()
    }

    ///hide loading message
    fun hideLoadingMessage() {
        // Dismissing and then clearing the field lets the next showLoadingMessage build a new
        // snackbar.
        if (mLoadingMessageSnackbar != null) {
            mLoadingMessageSnackbar!!.dismiss()
        }
        mLoadingMessageSnackbar = null
    }

    /**
     * Controls the start and arrival hint bubbles separately; onUpdateArMap shows only the arrival
     * bubble once the user has arrived.
     */
    fun ShowHideBearGuyMsg(aStartVisible:Boolean,aEndVisible:Boolean){

        binding.ViewBearGuyMsgStart.visibility = if(aStartVisible)View.VISIBLE else View.GONE
        binding.ViewBearGuyMsgEnd.visibility = if(aEndVisible)View.VISIBLE else View.GONE
    }

    ///Show loading
    fun ShowHideViewViewLoading(aShouldShow:Boolean){
        var aAlpha1 = 1f
        var aAlpha2 = 0f
        if (aShouldShow) {
            aAlpha1 = 0f
            aAlpha2 = 1f
        }
        val aAlphaAnimation = AlphaAnimation(aAlpha1, aAlpha2)
        aAlphaAnimation.duration = 2000
        aAlphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                binding.ViewLoading.visibility =
                    if (aShouldShow) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.ViewLoading.startAnimation(aAlphaAnimation)
    }
    ///Back
    fun ExitArcoeBackMain(){
        ClearAllArNode()
        unregisterSensor()
        ArModuleStop()
        autoTestHandler.removeCallbacksAndMessages(null)
        mActivity = activity as BearMainActivity ///直接操作MainUI
        mActivity.ShowMainFragmentUI()
        mActivity.mGpsTracker.setOnGpsChangeListener(null)
        mActivity.removeFragmentbyTag(BearConfig.ArCoreFragmentViewTag)
        mActivity.showNavigationBars()
    }

    /**
     * Inside apply, the receiver is the new instance, so its key properties can be used to fill
     * the bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            atype:Int,latitude:Double,longitude:Double,name:String,maxnumber:String,curnumber:String) =
            BearArMapFragmentKt().apply {
                arguments = Bundle().apply{
                    putInt(mAtypTag, atype)
                    putDouble(mLatitudeTag, latitude)
                    putDouble(mLongitudeTag, longitude)
                    putString(mNameTag,name)
                    putString(mMaxNumberTag,maxnumber)
                    putString(mCurNumberTag,curnumber)
                }
            }
    }

    /**
     * Turns off the map's own location layer, my-location button, compass and toolbar, because the
     * fragment draws its own user marker; it then registers for GPS, places that marker and clicks
     * the Map menu to start navigation.
     */
    override fun onMapReady(googleMap: GoogleMap) {

        mMap = googleMap

        //---------other set
        googleMap.isMyLocationEnabled = false
        // hide my-location button
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // hide compass
        mMap.getUiSettings().setCompassEnabled(false);
        //no google Map's Tool bar
        //快速撥叫路線(Google map定義的)
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Keeps the map from panning while the user rotates or zooms it.
        mMap.getUiSettings().setScrollGesturesEnabledDuringRotateOrZoom(false);
        //關閉建築物3D顯示
        mMap.setBuildingsEnabled(false)
        //-----设置marker点击事件监听
        mMap.setOnMarkerClickListener {
            ///false show info box
            true
        }

        ///gps monitor
        mActivity.mGpsTracker.setOnGpsChangeListener(this)
        //-----------set start
        SetNavigationMarker()

        //perform ArMap
        binding.ViewArMenuMAP.callOnClick()
    }

    /**
     * A null location is ignored. Otherwise the last fix, the marker and the circle move to the
     * new position, and rotateMarker also re-centers the camera on the marker.
     */
    override fun onGpsChange(location: Location?) {
        BearFunction.BearLog(TAG,"mygps: ${mActivity.mGpsTracker.latitude} ${mActivity.mGpsTracker.longitude}")
        if(location != null){
            mArMapEntity.UserCurrentLatLng = LatLng(location.latitude,location.longitude)
            //location Marker
            if(mArMapEntity.UserMarker!=null){
                mArMapEntity.UserMarker!!.position = LatLng(location.latitude, location.longitude)
            }
            //circle position
            if(mArMapEntity.UserCircle!=null){
                mArMapEntity.UserCircle!!.center = LatLng(location.latitude, location.longitude)
            }
            rotateMarker(mArMapEntity.UserMarker, mArMapEntity.Azimuth)
        }
    }

    /**
     * Toggles guiding on and off, but only with a non-zero GPS position and a drawn route;
     * otherwise it requests a new route if none has been drawn and shows a failure message.
     */
    val nvaControlStartClick = View.OnClickListener {
        ShowHideBearGuyMsg(false,false)
        ///立即取得目前位置執行導航功能

        if(mActivity.mGpsTracker == null || mActivity.mGpsTracker.latitude == 0.0 || mActivity.mGpsTracker.longitude == 0.0){
            BearFunction.ShowSnackbar(view,getString(R.string.bear_get_gps_fail))
            return@OnClickListener
        }

        if(mArMapEntity.NavPath != null && !mArMapEntity.NavPath!!.steps.isEmpty() && mArMapEntity.getMarkerSize() > 0){



            val aMyLatLng = mArMapEntity.UserCurrentLatLng ?: LatLng(mActivity.mGpsTracker.latitude,mActivity.mGpsTracker.longitude)
            // The distance is measured to the marker at the current navigation index, the same
            // target that onUpdateArMap uses.
            val aDistance = BearFunction.getDistance(aMyLatLng, mArMapEntity.NavMarkers[mArMapEntity.NavigatingIndex].position)
            mArMapEntity.hasNavigating = !mArMapEntity.hasNavigating

            binding.layoutBottomSheet.ContentNvaMessageDistance.text = getDistanceText(aDistance)

            //Refresh control View
            binding.layoutBottomSheet.ContentNvaControlStart.setImageResource(if(mArMapEntity.hasNavigating) R.drawable.bear_nva_stop else R.drawable.bear_nva_start)
            RefreshBottomsheet(mArMapEntity.NavigatingIndex)

        }else{
            if(!mCheckPlanRoute){
                PlanNavigationRoute()
            }
            BearFunction.ShowSnackbar(view,getString(R.string.bear_nav_path_fail))
        }

    }

    val nvaControlEndClick = View.OnClickListener {
    }

    ///測試自動導航
    val autoTestHandler = Handler(Looper.getMainLooper())
    /**
     * The first tick uses the real position; each later tick jumps to the marker at the current
     * navigation index.
     */
    var firstTime = true
    /**
     * Every 3 seconds, while navigation runs, moves the user marker and circle to the test
     * position and asks for the arrow to turn again; onUpdateArMap then advances the index when
     * the test position is close to the target. Ticks stop once the index has reached the last
     * marker.
     */
    private fun TestAutoNav(){
        autoTestHandler.post(object : Runnable {
            override fun run() {

                // A tick with an index past the last marker does nothing and posts no further
                // tick.
                if (mArMapEntity.getMarkerSize() > 0 && mArMapEntity.NavigatingIndex <= mArMapEntity.getMarkerSize()-1) {
                    /////------------Draw User
                    //////User Movement
                    BearFunction.BearLog(TAG,"自動導航測試:" + mArMapEntity.NavigatingIndex)
                    if (mArMapEntity.hasNavigating) {
                        //onTesting
                        if(firstTime){
                            setMyTestLatLng(mArMapEntity.UserCurrentLatLng ?: LatLng(mActivity.mGpsTracker.latitude,mActivity.mGpsTracker.longitude))
                            firstTime = false
                        }else{
                            setMyTestLatLng(mArMapEntity.NavMarkers[mArMapEntity.NavigatingIndex].position)
                        }

                        val aLatLng = getMyTestLatLng()
                        if (aLatLng != null) {
                            mArMapEntity.UserMarker.position = aLatLng
                            mArMapEntity.UserCircle.center = aLatLng
                            rotateMarker(mArMapEntity.UserMarker, mArMapEntity.Azimuth)
                        }
                    }

                    ///----AR-Code Update
                    mArMapEntity.isRotateDirectionReable = true

                    ///repeat again
                    if(mArMapEntity.NavigatingIndex<mArMapEntity.getMarkerSize()-1){
                        autoTestHandler.postDelayed(this,3000)
                    }
                }
            }
        })
    }

    fun getMyTestLatLng(): LatLng? {
        return myTestLatLng
    }

    fun setMyTestLatLng(myTestLatLng: LatLng?) {
        this.myTestLatLng = myTestLatLng
    }

    ///real time ar
    fun onUpdateArMap(frameTime:Frame){

        val frame = binding.arView.frame
        val session = binding.arView.session
        val aScene = binding.arView.scene
        if(frame != null && session != null && aScene != null && mArMapEntity.hasPlaceReableFinished && mArMapEntity.hasDirectionReableFinished){
            // In test mode the simulated position takes over once it has been set.
            var aMyLatLng = mArMapEntity.UserCurrentLatLng ?: LatLng(mActivity.mGpsTracker.latitude,mActivity.mGpsTracker.longitude)
            ///--------自動導航點位
            if(mOpenTestNav){
                aMyLatLng = getMyTestLatLng() ?: aMyLatLng
            }
            ////------AR-Place  Direction Update
            ///只有當地圖開啟，方向資料到位，且導航中持續更新
            if(BearEnumArMenu.Map.Selected && mArMapEntity.hasNavigating && !mArMapEntity.hasEndDest && mArMapEntity.hasDirectionFinished && mArMapEntity.getMarkerSize() > 0) {
                // The nearest-marker result can only move the index forward; -1 means no marker
                // was chosen.
                val aRecentIdx: Int = mArMapEntity.getNavigatingRecentIndex(aMyLatLng)
                if (aRecentIdx != -1 && aRecentIdx > mArMapEntity.NavigatingIndex) {
                    mArMapEntity.NavigatingIndex = aRecentIdx
                }
                //-------計算IMG要指向的位置(最近到目前)
                val aRange = if (mArMapEntity.NavigatingIndexOld > 0) Pair(mArMapEntity.NavigatingIndexOld - 1,mArMapEntity.NavigatingIndex) else Pair(0, mArMapEntity.NavigatingIndex)
                val aCurrentMarker = mArMapEntity.NavMarkers[mArMapEntity.NavigatingIndex]
                val aTargetBearing = BearFunction.getBearing(aMyLatLng, aCurrentMarker.position)
                val aTargetDistance = BearFunction.getDistance(aMyLatLng, aCurrentMarker.position)
                ///-------遞增指標並改變導航bottom view
                //Index Post to BottomSheet NaviGation Point change as next
                if (mArMapEntity.NavigatingIndex > mArMapEntity.NavigatingIndexOld) {
                    mArMapEntity.NavigatingIndexOld = mArMapEntity.NavigatingIndex
                    binding.layoutBottomSheet.ContentNvaMessageDistance.text = getDistanceText(aTargetDistance)
                    val aMarkerTitle = mArMapEntity.NavMarkers[aRange.first].title?.trim() ?: ""
                    val aMessage = BearFunction.getStepTitle(aMarkerTitle)
                    RefreshBottomsheet(aRange.first)///change
                    mArMapEntity.PlayTTS(aMessage)///convert tts
                }

                //檢查距離來更新字，顯示於UI
                val aCurrentRangeMarker = mArMapEntity.NavMarkers[aRange.first]
                val aCurrentRangeDistance = BearFunction.getDistance(aMyLatLng, aCurrentRangeMarker.position)

                val aMarkerTitle = aCurrentRangeMarker.title?.trim() ?: ""
                val aMessage2 = BearFunction.getStepTitle(aMarkerTitle)
                // The label appears when either the target marker or the range-start marker is
                // within PlaceShowDistance, and is removed again once both are farther away.
                if (aTargetDistance<=mArMapEntity.PlaceShowDistance || aCurrentRangeDistance <= mArMapEntity.PlaceShowDistance) {
                    ///CURRENT

                    if(mArMapEntity.PlaceNode == null) {
                        mArMapEntity.PlaceNode = mArMapEntity.PlaceReable
                        binding.arView.addChildNode(mArMapEntity.PlaceNode!!)
                    }
                    val aLayout = mArMapEntity.PlaceNode!!.layout
                    aLayout.findViewById<TextView>(R.id.txtPlace).text = aMessage2
                    ///當前資料替換
                    aLayout.findViewById<TextView>(R.id.txtDistance).text = "下個路口距離 " + getDistanceText(aTargetDistance)
                    aLayout.findViewById<TextView>(R.id.txtDistance).visibility = View.VISIBLE
                    binding.layoutBottomSheet.ContentNvaMessageDistance.text = getDistanceText(aTargetDistance)


                    ////Arcode visible find ray -- ViewNode 對齊圖片
                    ////-----Set Ar-code position
                    val aRay = binding.arView.cameraNode.screenPointToRay(binding.arView.width * 0.5f, binding.arView.height * 0.4f)
                    val aPoint = aRay.getPoint(2.2f)
                    val aPosition = Float3(aPoint.x, aPoint.y, aPoint.z)
                    mArMapEntity.PlaceNode!!.position = aPosition
                    mArMapEntity.PlaceNode!!.worldRotation = binding.arView.cameraNode.worldRotation
                } else {
                    if (mArMapEntity.PlaceNode != null) {
                        mArMapEntity.RemovePlaceNode(binding.arView)
                    }
                }

                ///3D direction model
                try{
                    //--------Direction
                    createDirectionNode()
                        ////-----Set Ar-code position
                    val aRay = binding.arView.cameraNode.screenPointToRay(binding.arView.width * 0.5f, binding.arView.height * 0.7f)
                    val aPoint = aRay.getPoint(1f)
                    val aPosition = Float3(aPoint.x, aPoint.y, aPoint.z)
                    mArMapEntity.DirectionNode!!.position = aPosition

                    // The heading is set only when the flag is raised (by the Map click or a test
                    // tick), not on every frame. The bearing is normalized first, so -45 becomes
                    // 315, and is applied around the downward Y axis.
                    if (mArMapEntity.isRotateDirectionReable) {
                        val aAxis = Float3(0f, -1f, 0f)// 根據需要設置Axis的值
                        val aAngle = (aTargetBearing + 360) % 360 // 根據需要設置角度值
                        ///設定自轉一次
                        val rotationQuaternion = Quaternion.fromAxisAngle(aAxis, aAngle)
                        mArMapEntity.DirectionNode!!.rotation = rotationQuaternion.toEulerAngles()
                        mArMapEntity.isRotateDirectionReable = false
                    }

                }catch (e: Exception) {
                    if(mArMapEntity.DirectionNode != null) {
                        mArMapEntity.RemoveDirectionNode(binding.arView)
                    }
                }


                //檢查遞增步驟
                ///-------MyPosit change the Target Position
                if ((aTargetDistance <= mArMapEntity.StepOrEndDistance) && mArMapEntity.NavigatingIndex + 1 <= mArMapEntity.getMarkerSize() - 1) {
                    mArMapEntity.NavigatingIndex += 1
                } else if ((aTargetDistance <= mArMapEntity.StepOrEndDistance) && mArMapEntity.NavigatingIndex <= mArMapEntity.getMarkerSize() - 1) {
                    //導航完成
                    //直接畫到最後一點位
                    mArMapEntity.hasEndDest = true
                    mArMapEntity.PlayTTS(BearFunction.getStepTitle("已到達目的地,"+mArMapEntity.NavPath.end_address))
                    // Highlights the closing reach_end row, which is the adapter's last row.
                    RefreshBottomsheet(mArMapEntity.NavStepAdapter.itemCount-1)
                    if(mArMapEntity.PlaceNode == null) {
                        mArMapEntity.PlaceNode = mArMapEntity.PlaceReable
                        binding.arView.addChildNode(mArMapEntity.PlaceNode!!)
                    }
                    val aLayout = mArMapEntity.PlaceNode!!.layout
                    // The arrival label shows the destination address as HTML and hides the
                    // distance line.
                    aLayout.findViewById<TextView>(R.id.txtPlace).text = Html.fromHtml(getEndPointHtmlStr(mArMapEntity.NavPath.end_address), Html.FROM_HTML_MODE_COMPACT)
                    aLayout.findViewById<TextView>(R.id.txtDistance).visibility = View.GONE ///前距離Hidden
                    binding.layoutBottomSheet.ContentNvaMessageDistance.text = "已到達目的地"

                    //-----取得目前目標位置放置Direction
                    createDirectionNode()
                    // The arrow is moved to 0.55 units below the label and turned 90 degrees about
                    // the negative X axis.
                    val aTargetPosition = mArMapEntity.PlaceNode!!.worldPosition
                    val aPosition = Float3(aTargetPosition.x, aTargetPosition.y - 0.55f, aTargetPosition.z)
                    ///Perform rotation
                    val rotationQuaternion = Quaternion.fromAxisAngle(Float3(-1f, 0f, 0f), 90f)
                    mArMapEntity.DirectionNode!!.worldRotation = rotationQuaternion.toEulerAngles()
                    mArMapEntity.DirectionNode!!.position = aPosition

                    ShowHideBearGuyMsg(false,true)
                }
            }
        }
    }
    /**
     * Distances under 500 are rounded up to whole meters, so 123.2 gives "124公尺". Distances of 500
     * and above are shown in kilometers rounded half-up to two places, so 1234 gives 1.23 and 500
     * gives "0.5公里", because converting to a double drops the trailing zero.
     */
    fun getDistanceText(Distance:Float):String{
        ///[none]<500 , 500> ceil
        val aText = if(Distance<500) "${ceil(Distance).toInt()}公尺" else "${BigDecimal((Distance/1000).toDouble()).setScale(2,RoundingMode.HALF_UP).toDouble()}公里"

        return aText
    }

    /**
     * Wraps the trimmed address under a bold, centered arrival heading for Html.fromHtml.
     */
    private fun getEndPointHtmlStr(text:String) : String{
        val aHtml = "<div style='text-align: center;'><b style='text-align:center'>已到達目的地</b><br/></p>" + text.trim() + "</p>" + "</div>"
        return aHtml
    }

    /**
     * Builds a white directional light aimed along (0, -1, -1) at intensity 100000, plus the arrow
     * model scaled to 0.33; both are added to the scene only when the model asset has loaded.
     */
    private fun createDirectionNode(){
        if(mArMapEntity.DirectionNode == null) {
            val aLightEntity = EntityManager.get().create()
            LightManager.Builder(LightManager.Type.DIRECTIONAL)
                .color(1.0f,1.0f,1.0f)
                .intensity(100_000.0f)
                .direction(0f, -1f, -1f)
                .build(binding.arView.engine, aLightEntity)
            mArMapEntity.LightNode = LightNode(binding.arView.engine, aLightEntity)

            mArMapEntity.DirectionReable?.let {
                mArMapEntity.DirectionNode = ModelNode(modelInstance = it.instance).apply {
                    this.scale = Float3(0.33f,0.33f,0.33f)
                    ///位置及尺寸
                    position = Float3(0.0f,0.0f,-1.0f)
                }
                binding.arView.addChildNode(mArMapEntity.LightNode!!)
                binding.arView.addChildNode(mArMapEntity.DirectionNode!!)
            }
        }
    }


    /**
     * An estimate that is not VALID leaves the light as it was. Otherwise the light takes the main
     * HDR light direction, and the first intensity component clamped to 10000 to 100000, so a
     * reading of 5000 becomes 10000.
     */
    fun updateLightFromArCore(lightNode: LightNode, frame: Frame) {

        val lightEstimate: LightEstimate = frame.getLightEstimate()
        if (lightEstimate.state != LightEstimate.State.VALID) {
            ///無效狀態直接離開
        }else {
            // Update the light direction if available
            val lightDirection =  lightEstimate.environmentalHdrMainLightDirection
            lightNode.lightDirection = Float3(lightDirection[0], lightDirection[1], lightDirection[2])

            // Update the light intensity if available
            val lightIntensity = lightEstimate.environmentalHdrMainLightIntensity


            lightNode.intensity = lightIntensity[0].coerceIn(10_000.0f, 100_000.0f)
        }
    }

}
