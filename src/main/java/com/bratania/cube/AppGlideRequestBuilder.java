/*
 * Subclass of a Glide request builder whose overrides keep the result typed as
 * AppGlideRequestBuilder. Most of them call the same superclass method and cast the result back to
 * this class, so a caller that chains calls keeps this type. A few go through a differently named
 * superclass method instead, as noted on them. It holds no state of its own: the constructor hands
 * its four arguments to the superclass.
 */
package com.bratania.cube;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bratania.cube.glide.ImageLoadListener;

/**
 * Request builder whose chained calls keep returning this type.
 */
public final class AppGlideRequestBuilder<TranscodeType> extends com.bumptech.glide.l_2 {

    public AppGlideRequestBuilder(com.bumptech.glide.c_2 glide,
                           com.bumptech.glide.m_2 requestManager,
                           Class transcodeClass,
                           Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final m0.a_2 C0(int first, int second) {
        return (AppGlideRequestBuilder) super.C0(first, second);
    }

    @Override
    public final m0.a_2 E0(com.bumptech.glide.h_2 value) {
        return (AppGlideRequestBuilder) super.E0(value);
    }

    @Override
    public final m0.a_2 J0(com.bumptech.glide.load.i_2 option, Object value) {
        return (AppGlideRequestBuilder) super.J0(option, value);
    }

    @Override
    public final m0.a_2 K0(com.bumptech.glide.load.h_2 value) {
        return (AppGlideRequestBuilder) super.K0(value);
    }

    @Override
    public final m0.a_2 L0(float value) {
        return (AppGlideRequestBuilder) super.L0(value);
    }

    @Override
    public final m0.a_2 M0() {
        return (AppGlideRequestBuilder) super.M0();
    }

    @Override
    public final m0.a_2 N0(Resources.Theme theme) {
        return (AppGlideRequestBuilder) super.N0(theme);
    }

    @Override
    public final m0.a_2 U0() {
        return (AppGlideRequestBuilder) super.U0();
    }

    @Override
    public final com.bumptech.glide.l_2 V0(m0.f_2 value) {
        return (AppGlideRequestBuilder) super.V0(value);
    }

    /**
     * Returns the result of super.b1_3 with the same options rather than super.a, so this call and
     * b1_3 below reach the same superclass code.
     */
    @Override
    public final m0.a_2 a(m0.a_2 options) {
        return (AppGlideRequestBuilder) super.b1_3(options);
    }

    @Override
    public final com.bumptech.glide.l_2 b1_3(m0.a_2 options) {
        return (AppGlideRequestBuilder) super.b1_3(options);
    }

    /**
     * Both c_4 and clone below go through super.j1_3, so all three return the same kind of cast
     * result; the cast throws ClassCastException if j1_3 ever returns another type.
     */
    @Override
    public final m0.a_2 c_4() {
        return (AppGlideRequestBuilder) super.j1_3();
    }

    /**
     * Declared as returning Object, but gives the same cast result of super.j1_3 as c_4 and j1_3.
     */
    @Override
    public final Object clone() {
        return (AppGlideRequestBuilder) super.j1_3();
    }

    @Override
    public final m0.a_2 g(com.bumptech.glide.load.engine.k_2 value) {
        return (AppGlideRequestBuilder) super.g(value);
    }

    @Override
    public final m0.a_2 i(com.bumptech.glide.load.resource.bitmap.k_2 value) {
        return (AppGlideRequestBuilder) super.i(value);
    }

    @Override
    public final com.bumptech.glide.l_2 j1_3() {
        return (AppGlideRequestBuilder) super.j1_3();
    }

    @Override
    public final com.bumptech.glide.l_2 p1(Uri uri) {
        return (AppGlideRequestBuilder) super.p1(uri);
    }

    /**
     * Calls r1 on this object rather than super.q1, so whichever r1 is in effect decides the
     * result, which is then cast like the others.
     */
    @Override
    public final com.bumptech.glide.l_2 q1(com.bumptech.glide.gifdecoder.a_2 model) {
        return (AppGlideRequestBuilder) r1(model);
    }

    /**
     * Calls super.t0 only for its effect on this builder, ignores its return value and returns
     * this without a cast.
     */
    @Override
    public final m0.a_2 t0() {
        super.t0();
        return this;
    }

    @Override
    public final m0.a_2 u0() {
        return (AppGlideRequestBuilder) super.u0();
    }

    public final AppGlideRequestBuilder<TranscodeType> f(Class<?> resourceClass) {
        return (AppGlideRequestBuilder) super.f(resourceClass);
    }

    @Override
    public final AppGlideRequestBuilder o1(ImageLoadListener listener) {
        return (AppGlideRequestBuilder) super.o1(listener);
    }

    @Override
    public final AppGlideRequestBuilder t1(AppGlideRequestBuilder thumbnail) {
        return (AppGlideRequestBuilder) super.t1(thumbnail);
    }

    @Override
    public final m0.a_2 x0() {
        return (AppGlideRequestBuilder) super.x0();
    }

    @Override
    public final m0.a_2 y0() {
        return (AppGlideRequestBuilder) super.y0();
    }

}
