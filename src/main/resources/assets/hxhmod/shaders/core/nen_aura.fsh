#version 150

uniform float NenTime;
uniform vec3 NenColor;
uniform float NenIntensity;

in vec4 vertexColor;
in vec3 localPos;

out vec4 fragColor;

void main() {
    // Flames rising around the body: a flicker over height, angle and time.
    float flicker = 0.75 + 0.25 * sin(localPos.y * 9.0 - NenTime * 5.0 + atan(localPos.z, localPos.x) * 3.0);
    float alpha = vertexColor.a * flicker;
    if (alpha < 0.01) {
        discard;
    }
    fragColor = vec4(NenColor * (0.6 + 0.4 * NenIntensity), alpha);
}
