precision mediump float;

varying vec2 texCoord;
uniform sampler2D iChannel0;
uniform vec3 iResolution;
uniform float innerRadius;
uniform float outerRadius;

// Darkens the frame from innerRadius to outerRadius, in pixels from the centre.
void main() {
    vec3 colour = texture2D(iChannel0, texCoord).rgb;
    float distance = length(gl_FragCoord.xy - iResolution.xy / 2.0);
    gl_FragColor = vec4(colour * (1.0 - smoothstep(innerRadius, outerRadius, distance)), 1.0);
}
