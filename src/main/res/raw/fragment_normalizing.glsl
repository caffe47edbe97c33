precision mediump float;

varying vec2 texCoord;
uniform sampler2D iChannel0;

// Stretches the camera's video range (16 to 235) to the full range.
void main() {
    vec3 colour = texture2D(iChannel0, texCoord).rgb;
    gl_FragColor = vec4(clamp((colour - 16.0 / 255.0) * (255.0 / 219.0), 0.0, 1.0), 1.0);
}
