precision mediump float;

varying vec2 texCoord;
uniform sampler2D iChannel0;
uniform float threshold;
uniform vec2 uWindow;

float luma(float dx, float dy) {
    return dot(texture2D(iChannel0, texCoord + vec2(dx, dy) / uWindow).rgb, vec3(0.299, 0.587, 0.114));
}

// Sobel edges of the luma, white where the gradient reaches threshold, black where it is flat.
void main() {
    float gx = luma(1.0, 1.0) + 2.0 * luma(1.0, 0.0) + luma(1.0, -1.0)
             - luma(-1.0, 1.0) - 2.0 * luma(-1.0, 0.0) - luma(-1.0, -1.0);
    float gy = luma(-1.0, 1.0) + 2.0 * luma(0.0, 1.0) + luma(1.0, 1.0)
             - luma(-1.0, -1.0) - 2.0 * luma(0.0, -1.0) - luma(1.0, -1.0);
    float edge = smoothstep(0.0, threshold, length(vec2(gx, gy)));
    gl_FragColor = vec4(vec3(edge), 1.0);
}
