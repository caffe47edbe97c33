package com.jallelor.sdk.core.state;

/**
 * Where the face stands on its path, from image quality (FaceAnalyzer) and from liveness
 * guidance (FaceGuidanceController). FACE_PATH is a face off the centre of the path; END_FACE_PATH
 * is the path completed.
 */
public enum FacePath {
    NO_FACE,
    TOO_FAR,
    TOO_CLOSE,
    TOO_BRIGHT,
    READY,
    FACE_PATH,
    END_FACE_PATH
}
