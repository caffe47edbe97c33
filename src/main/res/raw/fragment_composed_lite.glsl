precision mediump float;

varying vec2 texCoord;
uniform sampler2D iChannel0;
uniform sampler2D iChannel1;
uniform vec3 lineRGB;
uniform vec3 nextRGB;
uniform float blendAlpha;

// iChannel0 holds the edges, iChannel1 the camera frame. Edges are drawn in lineRGB on nextRGB,
// and blendAlpha of the frame's colour is multiplied in as shading.
void main() {
    float edge = texture2D(iChannel0, texCoord).r;
    vec3 frame = texture2D(iChannel1, texCoord).rgb;
    vec3 drawing = mix(nextRGB, lineRGB, edge);
    gl_FragColor = vec4(mix(drawing, drawing * frame, blendAlpha), 1.0);
}
