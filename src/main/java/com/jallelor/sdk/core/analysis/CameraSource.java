package com.jallelor.sdk.core.analysis;

/**
 * The eight quality expressions of the session config, evaluated by FaceAnalyzer2: tc (too
 * close), tf (too far), tb (too bright), sd (progress), ev (exposure value v), su (timeout after p
 * seconds), sl (start after p seconds) and cl (the smoothed value c).
 */
public final class CameraSource {
    private final String tc;
    private final String tf;
    private final String tb;
    private final String sd;
    private final String ev;
    private final String su;
    private final String sl;
    private final String cl;

    public CameraSource(String tc, String tf, String tb, String sd, String ev, String su, String sl, String cl) {
        this.tc = tc;
        this.tf = tf;
        this.tb = tb;
        this.sd = sd;
        this.ev = ev;
        this.su = su;
        this.sl = sl;
        this.cl = cl;
    }

    /**
     * Routes by first + second to one expression: for evaluation tc 17, tf 19, tb 1, sd 16, ev 11,
     * su 18, sl 8, cl 14; for the description tc 0, tf 15, tb 3, sd 9, ev 5, su 6, sl 13, cl 2.
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        CameraSource source = (CameraSource) args[0];
        switch (first + second) {
            case 17:
            case 0:
                return source.tc;
            case 19:
            case 15:
                return source.tf;
            case 1:
            case 3:
                return source.tb;
            case 16:
            case 9:
                return source.sd;
            case 11:
            case 5:
                return source.ev;
            case 18:
            case 6:
                return source.su;
            case 8:
            case 13:
                return source.sl;
            case 14:
            case 2:
                return source.cl;
            default:
                throw new IllegalArgumentException("No route " + (first + second));
        }
    }
}
