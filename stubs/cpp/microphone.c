/* Stands in for the device microphone: reads 16-bit little-endian mono PCM, at the configured rate, from the file named by TUNER_MIC_FILE. */
#include <stdio.h>
#include <stdlib.h>
#include "microphone.h"

struct microphone {
    FILE *file;
};

microphone *mic_open(void) {
    const char *path = getenv("TUNER_MIC_FILE");
    FILE *file = path ? fopen(path, "rb") : NULL;
    if (!file) return NULL;
    microphone *mic = malloc(sizeof(microphone));
    mic->file = file;
    return mic;
}

int mic_read(microphone *mic, short *buf, int n) {
    unsigned char b[2];
    int i;
    for (i = 0; i < n && fread(b, 1, 2, mic->file) == 2; i++) {
        buf[i] = (short) (b[0] | b[1] << 8);
    }
    return i;
}

void mic_close(microphone *mic) {
    fclose(mic->file);
    free(mic);
}
