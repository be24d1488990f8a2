/*
 * Bundles the mutable state of an AR navigation screen: scene nodes and models, sensor readings,
 * map markers and polyline, step-list data, a text-to-speech engine and progress flags. Callers
 * read and write the public fields directly. The methods here detach AR nodes from a scene view
 * and clear their fields, speak text, and find the navigation marker nearest a point. Constructing
 * an instance starts text-to-speech setup asynchronously, so speech requested early is skipped
 * until the language is available.
 */
package com.meltedor.report.entity;

import android.hardware.SensorManager;
import android.speech.tts.TextToSpeech;

import com.google.android.filament.gltfio.FilamentAsset;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.meltedor.report.BearAppActivity;
import com.meltedor.report.utility.BearFunction;

import io.github.sceneview.ar.ARSceneView;
import io.github.sceneview.ar.node.AnchorNode;
import io.github.sceneview.node.LightNode;
import io.github.sceneview.node.ModelNode;
import io.github.sceneview.node.ViewNode2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BearArMapktEntity {
    //region AR背景
    public AnchorNode anchorNode;
    public ViewNode2 PlaceReable;
    public FilamentAsset DirectionReable;

    /**
     * Boxed Booleans, so each flag starts as false but could be set to null by a caller.
     */
    public Boolean hasDirectionReableFinished=false;
    public Boolean isUserMarkerRotating=false;

    public Boolean isRotateDirectionReable=true;

    public ViewNode2 PlaceNode;
    public ModelNode DirectionNode;
    public LightNode LightNode;

    //endregion


    //region SensorManager
    public SensorManager SensorManager;
    //endregion

    //region TTS
    public TextToSpeech TTS;
    //endregion

    //region adapter
    public BearAdapterStepKt NavStepAdapter;
    public List<BearAdapterStepDataItem> NavStepAdapterDataItem;
    //endregion

    //region Entity
    public BearNavPath NavPath;
    //endregion

    //region 變數

    //region Global
    public float PlaceShowDistance=50f;
    public float StepOrEndDistance=5f;

    //endregion

    //region Magnetometer
    public float[] AccelerometerValues=new float[3];
    public float[] MagneticValues=new float[3];
    public float Azimuth=0;
    public float Pitch=0;
    public float Roll=0;
    //endregion

    //region Map

    public LatLng UserCurrentLatLng=null;

    public Circle UserCircle;
    public Marker UserMarker;
    public Marker NearMarker;
    public ArrayList<Marker> NavMarkers;
    /**
     * Indexes into NavMarkers; getNavigatingRecentIndex yields -1 when there are no markers, so a
     * caller can get -1 here.
     */
    public int NavigatingIndex;
    public int NavigatingIndexOld;
    public float UserMarkerRotation=0f;
    public Polyline NavPolyline;

    public int MapZoomSize=19;

    public int RotateDirectionTime=10000;
    public Boolean hasDirectionFinished=false;
    public Boolean hasNavigating=false;
    public Boolean hasEndDest=false;
    public Boolean hasPlaceReableFinished =false;

    public Boolean StartUpComplete=false;
    public Boolean StartUpRuning=false;
    //endregion

    //endregion

    //region Method

    public BearArMapktEntity() {
        // onInit is called later, not during this constructor, and sets the Taiwan locale only
        // when initialization did not report ERROR.
        this.TTS  = new TextToSpeech(BearAppActivity.getAppContext(), new TextToSpeech.OnInitListener(){
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    TTS.setLanguage(Locale.TAIWAN);
                }
            }

        });
    }

    public int getMarkerSize(){
        int result=0;
        // A null marker list counts as zero markers rather than throwing.
        if(NavMarkers!=null){
            return NavMarkers.size();
        }
        else{
            return result;
        }
    }

    public void RemovePlaceNode(ARSceneView sceneView){
        // Clearing the field after removal makes repeated calls harmless no-ops.
        if(this.PlaceNode!=null){
            sceneView.removeChildNode(this.PlaceNode);
            this.PlaceNode=null;
        }
    }
    public void RemoveDirectionNode(ARSceneView sceneView){
        if(this.DirectionNode!=null){
            sceneView.removeChildNode(this.DirectionNode);
            this.DirectionNode=null;
        }
        // The light is removed together with the direction model.
        if(this.LightNode!=null){
            sceneView.removeChildNode(this.LightNode);
            this.LightNode=null;
        }
    }
    public void RemoveAllArNode(ARSceneView sceneView){
        RemovePlaceNode(sceneView);
        RemoveDirectionNode(sceneView);
    }
    public void PlayTTS(String aText){
        // Skips null or whitespace-only text and skips when the Taiwan locale is unsupported,
        // since isLanguageAvailable returns a negative code then. QUEUE_ADD appends to pending
        // speech rather than cutting it off.
        if(this.TTS!=null && aText!=null && aText.trim().length()>0 && this.TTS.isLanguageAvailable(Locale.TAIWAN)>=0){
            this.TTS.speak(aText,TextToSpeech.QUEUE_ADD,null,"ArTTS");
        }
    }
    public int getNavigatingRecentIndex(LatLng aPoint){
        int result=-1;
        // Returns -1 for a null or empty marker list.
        if(this.NavMarkers==null || this.NavMarkers.size()==0) return result;
        ArrayList<Float> distances = new ArrayList<>();
        for(int i=0;i<this.NavMarkers.size();i++){
            distances.add(BearFunction.getDistance(aPoint,this.NavMarkers.get(i).getPosition()));
        }
        // indexOf finds the first minimum, so ties go to the earlier marker: distances 12, 3, 3
        // give 1.
        result=distances.indexOf(Collections.min(distances));
        return result;
    }
    //endregion



}
