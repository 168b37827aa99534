/*
 * Glide request options subclass whose overrides keep chained calls typed as AppRequestOptions.
 * Most call the same superclass method and cast the result to this class, so a caller holding this
 * type keeps it after each call. The class declares six static AppRequestOptions fields but sets
 * none of them itself.
 */
package com.bratania.cube;

import android.content.res.Resources;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class AppRequestOptions extends m0.g_2 {
    private static AppRequestOptions centerCropTransform2;
    private static AppRequestOptions centerInsideTransform1;
    private static AppRequestOptions circleCropTransform3;
    private static AppRequestOptions fitCenterTransform0;
    private static AppRequestOptions noAnimation5;
    private static AppRequestOptions noTransformation4;

    @Override
    public final m0.a_2 C0(int first, int second) {
        return (AppRequestOptions) super.C0(first, second);
    }

    @Override
    public final m0.a_2 E0(com.bumptech.glide.h_2 value) {
        return (AppRequestOptions) super.E0(value);
    }

    @Override
    public final m0.a_2 J0(com.bumptech.glide.load.i_2 option, Object value) {
        return (AppRequestOptions) super.J0(option, value);
    }

    @Override
    public final m0.a_2 K0(com.bumptech.glide.load.h_2 value) {
        return (AppRequestOptions) super.K0(value);
    }

    @Override
    public final m0.a_2 L0(float value) {
        return (AppRequestOptions) super.L0(value);
    }

    @Override
    public final m0.a_2 M0() {
        return (AppRequestOptions) super.M0();
    }

    @Override
    public final m0.a_2 N0(Resources.Theme theme) {
        return (AppRequestOptions) super.N0(theme);
    }

    @Override
    public final m0.a_2 U0() {
        return (AppRequestOptions) super.U0();
    }

    /**
     * Passes the other options object to super.a and declares AppRequestOptions as the return
     * type, so callers need no cast of their own.
     */
    @Override
    public final AppRequestOptions a(m0.a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public final m0.a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public final m0.a_2 c_4() {
        return (AppRequestOptions) super.c_4();
    }

    /**
     * Declared as returning Object, but returns the same cast result of super.c_4 as the c_4
     * override above.
     */
    @Override
    public final Object clone() {
        return (AppRequestOptions) super.c_4();
    }

    @Override
    public final m0.a_2 f(Class type) {
        return (AppRequestOptions) super.f(type);
    }

    @Override
    public final m0.a_2 g(com.bumptech.glide.load.engine.k_2 value) {
        return (AppRequestOptions) super.g(value);
    }

    @Override
    public final m0.a_2 i(com.bumptech.glide.load.resource.bitmap.k_2 value) {
        return (AppRequestOptions) super.i(value);
    }

    /**
     * Calls super.t0 only for its effect and returns this directly, unlike the other overrides,
     * which return the cast superclass result.
     */
    @Override
    public final m0.a_2 t0() {
        super.t0();
        return this;
    }

    @Override
    public final m0.a_2 u0() {
        return (AppRequestOptions) super.u0();
    }

    @Override
    public final m0.a_2 x0() {
        return (AppRequestOptions) super.x0();
    }

    @Override
    public final m0.a_2 y0() {
        return (AppRequestOptions) super.y0();
    }
}
