/* Stands in for the device microphone: the capture interface the tuner reads from. */
#ifndef MICROPHONE_H
#define MICROPHONE_H

typedef struct microphone microphone;

/* NULL when there is no microphone to open. */
microphone *mic_open(void);
/* Reads up to n samples; returns how many were read, fewer at the end. */
int mic_read(microphone *mic, short *buf, int n);
void mic_close(microphone *mic);

#endif
