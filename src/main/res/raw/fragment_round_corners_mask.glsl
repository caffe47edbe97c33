precision mediump float;

varying vec2 texCoord;
uniform sampler2D iChannel0;
uniform vec3 iResolution;
uniform float imageTop;
uniform float imageBottom;
uniform float imageLeft;
uniform float imageRight;
uniform float cornerRadius;
uniform vec4 maskColor;

// Keeps the frame inside the image bounds (shares of the view, y up), with corners rounded by
// cornerRadius (a share of the view width), and paints maskColor outside them.
void main() {
    vec2 size = vec2(imageRight - imageLeft, imageTop - imageBottom) * iResolution.xy;
    vec2 centre = vec2(imageLeft + imageRight, imageTop + imageBottom) / 2.0 * iResolution.xy;
    float radius = cornerRadius * iResolution.x;
    vec2 corner = abs(gl_FragCoord.xy - centre) - size / 2.0 + radius;
    float outside = length(max(corner, 0.0)) + min(max(corner.x, corner.y), 0.0) - radius;
    gl_FragColor = outside > 0.0 ? maskColor : texture2D(iChannel0, texCoord);
}
