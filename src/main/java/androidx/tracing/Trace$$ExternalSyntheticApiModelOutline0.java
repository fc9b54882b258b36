/*
 * Static helpers that each make exactly one call into Android ad-services or ViewPager2 types:
 * starting a builder, casting an object, reading a class literal or forwarding a method call. They
 * hold no state and have no required call order, so any helper can be called on its own. Callers
 * get a builder back and finish configuring and building it themselves.
 */
package androidx.tracing;

import android.adservices.common.AdData;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;
import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static AdData.Builder m() {
        return new AdData.Builder();
    }

    public static CustomAudience.Builder m_2() {
        return new CustomAudience.Builder();
    }

    public static LeaveCustomAudienceRequest.Builder m_3() {
        return new LeaveCustomAudienceRequest.Builder();
    }

    public static TrustedBiddingData.Builder m_4() {
        return new TrustedBiddingData.Builder();
    }

    public static DeletionRequest.Builder m_5() {
        return new DeletionRequest.Builder();
    }

    /**
     * The registration Uri goes straight into the builder's constructor, so it is fixed from the
     * start rather than set through a later builder call.
     */
    public static WebSourceParams.Builder m(Uri registrationUri) {
        return new WebSourceParams.Builder(registrationUri);
    }

    /**
     * The raw List is passed through unchecked, so a list holding the wrong element type is not
     * caught by the compiler here.
     */
    public static WebSourceRegistrationRequest.Builder m(List sourceParamList, Uri topOriginUri) {
        return new WebSourceRegistrationRequest.Builder(sourceParamList, topOriginUri);
    }

    public static WebTriggerParams.Builder m_6(Uri registrationUri) {
        return new WebTriggerParams.Builder(registrationUri);
    }

    public static WebTriggerRegistrationRequest.Builder m_7(List triggerParamList, Uri destination) {
        return new WebTriggerRegistrationRequest.Builder(triggerParamList, destination);
    }

    public static GetTopicsRequest.Builder m_8() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * A cast that throws ClassCastException when obj is some other type; a null obj passes through
     * as null, and the same holds for the two casts below.
     */
    public static GetTopicsResponse m(Object obj) {
        return (GetTopicsResponse) obj;
    }

    public static Topic m_9(Object obj) {
        return (Topic) obj;
    }

    public static TopicsManager m_10(Object obj) {
        return (TopicsManager) obj;
    }

    public static void m_11() {
    }

    /**
     * All six arguments are forwarded unchanged to the receiver, and nothing is returned or caught
     * here.
     */
    public static void m(ViewPager2 receiver, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        receiver.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    /**
     * Gives the TopicsManager class object without creating or looking up any instance.
     */
    public static Class m$1() {
        return TopicsManager.class;
    }

    public static void m$1_2() {
    }

    public static void m$2() {
    }

    public static void m$3() {
    }
}
