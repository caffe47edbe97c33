precision mediump float;

varying vec2 texCoord;
uniform sampler2D iChannel0;
uniform vec3 nextRGB;
uniform float blendAlpha;

// Covers the frame with the flash colour nextRGB at blendAlpha.
void main() {
    vec3 colour = texture2D(iChannel0, texCoord).rgb;
    gl_FragColor = vec4(mix(colour, nextRGB, blendAlpha), 1.0);
}
