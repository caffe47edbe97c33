precision mediump float;

varying vec2 texCoord;
uniform sampler2D iChannel0;
uniform vec3 iResolution;
uniform int totalPoints;
uniform float ht_x[99];
uniform float ht_y[99];
uniform float hb_x[99];
uniform float hb_y[99];
uniform vec2 hovalSize;
uniform vec2 hovalOffset;
uniform vec2 q;
uniform float imageTop;
uniform float imageBottom;
uniform float imageLeft;
uniform float imageRight;
uniform float cornerRadius;
uniform vec4 maskColor;

// x of the head outline's left side at height y (shares of the oval's box), taken from the
// nearest sample of the top (ht) and bottom (hb) curves.
float outlineX(float y) {
    float nearest = 2.0;
    float x = 0.5;
    for (int i = 0; i < 99; i++) {
        if (i >= totalPoints) break;
        if (abs(ht_y[i] - y) < nearest) {
            nearest = abs(ht_y[i] - y);
            x = ht_x[i];
        }
        if (abs(hb_y[i] - y) < nearest) {
            nearest = abs(hb_y[i] - y);
            x = hb_x[i];
        }
    }
    return x;
}

// Blurs the frame outside the head oval (5 by 5 taps, q pixels apart), keeps it sharp inside,
// and masks it like fragment_round_corners_mask.
void main() {
    vec2 box = (gl_FragCoord.xy - hovalOffset * iResolution.xy) / hovalSize;
    bool inside = box.y >= 0.0 && box.y <= 1.0 && abs(box.x - 0.5) <= 0.5 - outlineX(box.y);
    vec4 colour = texture2D(iChannel0, texCoord);
    if (!inside) {
        vec4 sum = vec4(0.0);
        for (int i = -2; i <= 2; i++) {
            for (int j = -2; j <= 2; j++) {
                sum += texture2D(iChannel0, texCoord + vec2(float(i), float(j)) * q / iResolution.xy);
            }
        }
        colour = sum / 25.0;
    }
    vec2 size = vec2(imageRight - imageLeft, imageTop - imageBottom) * iResolution.xy;
    vec2 centre = vec2(imageLeft + imageRight, imageTop + imageBottom) / 2.0 * iResolution.xy;
    float radius = cornerRadius * iResolution.x;
    vec2 corner = abs(gl_FragCoord.xy - centre) - size / 2.0 + radius;
    float outside = length(max(corner, 0.0)) + min(max(corner.x, corner.y), 0.0) - radius;
    gl_FragColor = outside > 0.0 ? maskColor : colour;
}
