#version 150

uniform float GsTime;

in vec4 vertexColor;
in vec3 localPos;

out vec4 fragColor;

void main() {
    // An electric blue-white glow with fast bands running up the body.
    float bands = 0.6 + 0.4 * sin(localPos.y * 14.0 - GsTime * 12.0 + atan(localPos.z, localPos.x) * 5.0);
    float alpha = vertexColor.a * bands;
    if (alpha < 0.01) {
        discard;
    }
    fragColor = vec4(mix(vec3(0.35, 0.75, 1.0), vec3(1.0), bands * 0.5), alpha);
}
