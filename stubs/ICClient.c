/* Stand-in for the native libraries Reader, Zghtor and ICClient, the reader, its card and the key server. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define F(n, ...) JNIEXPORT jstring JNICALL Java_com_valvovik_rts_ICClient_##n(JNIEnv *e, jclass c, ##__VA_ARGS__)
#define S(j) (*e)->GetStringUTFChars(e, j, 0)
#define say(...) (snprintf(out, sizeof out, __VA_ARGS__), (*e)->NewStringUTF(e, out))
#define OPEN if (!open) return say("-1|not open")
#define TX if (!tx) return say("-1|no transaction")
#define CARD(...) char k[80]; TX; snprintf(k, 80, __VA_ARGS__); char **p = item(k)
#define EF jbyte i, jstring y, jbyte t, jint f
#define GOT return *p ? say("0|%s", *p) : say("-1|not found")
#define PUT(v) free(*p); *p = v; return say("0|")

static const char *card;
static char out[65536], *key[512], *val[512];
static int open, tx, n;

/* Item k's value, NULL until written. */
static char **item(const char *k) {
    int i = 0;
    while (i < n && strcmp(key[i], k)) i++;
    if (i == n) key[n++] = strdup(k);
    return &val[i];
}

F(InitInterface, jobject am, jstring ip, jint port, jint timeout, jstring cardNo, jstring kyt, jstring rwt) {
    const char *s = S(cardNo);
    if (!*s) return say("-1|no card number");
    card = s; open = 1; tx = 0;
    return say("0|%s", card);
}

F(FiniInterface) { open = tx = 0; return say("0|"); }

F(IsInBlackList, jstring cardNo) {
    const char *s = S(cardNo), *t = strtok(strcpy(out, getenv("ICCLIENT_BLACKLIST") ?: ""), ",");
    while (t && strcmp(t, s)) t = strtok(0, ",");
    return say("0|%d", !!t);
}

F(BeginTranscation) { OPEN; tx = 1; return say("0|"); }

F(EndTranscation) { TX; tx = 0; return say("0|"); }

#define WRITE(n, a) F(n, EF, jstring d, jint g) { CARD("%c %d %d %d", a, t, f, g); PUT(strdup(S(d))); }
#define APP(P, a) \
F(P##ReadBinaryData, EF, jint g) { CARD("%c %d %d %d", a, t, f, g); GOT; } \
WRITE(P##UpdateBinaryData, a) WRITE(P##UpdateRecordData, a) \
F(P##ReadRecordData, EF) { \
    CARD("%c %d %d ", a, t, f); char b[60000] = ""; \
    for (int i = 0; i < n; i++) if (val[i] && !strncmp(key[i], k, strlen(k))) sprintf(b + strlen(b), ",%s", val[i]); \
    return say("0|%s", b + !!*b); } \
F(P##ReadExtBinaryData, jstring g, jint o, jint l) { \
    CARD("%c x %s", a, S(g)); \
    return !*p || strlen(*p) < 2 * (o + l) ? say("-1|past end") : say("0|%.*s", 2 * l, *p + 2 * o); } \
F(P##UpdateExtBinaryData, jstring g, jint o, jstring d, jint l) { \
    CARD("%c x %s", a, S(g)); size_t m = 2 * (o + l), h = *p ? strlen(*p) : 0; \
    if (h < m) { *p = realloc(*p, m + 1); memset(*p + h, '0', m - h); (*p)[m] = 0; } \
    memcpy(*p + 2 * o, S(d), 2 * l); return say("0|"); } \
F(P##ReadExtRecordData, jstring g, jint r) { CARD("%c y %s %d", a, S(g), r); GOT; } \
F(P##UpdateExtRecordData, jstring g, jint r, jstring d, jint l) { CARD("%c y %s %d", a, S(g), r); PUT(strndup(S(d), 2 * l)); } \
F(P##ReadImageData) { CARD("%c x PHOTO", a); GOT; }

APP(RTS, 'R')
APP(CPS, 'C')

F(JTResetCard, jbyte t) { OPEN; return say("0|3B%s", card); }

F(JTSendApdu, jbyte t, jstring apdu) {
    OPEN;
    unsigned l;
    if (sscanf(S(apdu), "%*2x84%*4x%2x", &l) < 1) return say("0|6D00");
    char *b = out + sprintf(out, "0|");
    while (l--) b += sprintf(b, "%02X", rand() & 255);
    return (*e)->NewStringUTF(e, strcat(out, "9000"));
}
