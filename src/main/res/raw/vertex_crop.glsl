attribute vec4 vPosition;
attribute vec4 vTexCoord;

uniform float scaleX;
uniform float scaleY;
uniform float offsetX;
uniform float offsetY;

varying vec2 texCoord;

// Zooms by (scaleX, scaleY) about the point (offsetX, offsetY); a scale of 1 keeps the frame whole.
void main() {
    gl_Position = vPosition;
    vec2 offset = vec2(offsetX, offsetY);
    texCoord = offset + (vTexCoord.xy - offset) / vec2(scaleX, scaleY);
}
