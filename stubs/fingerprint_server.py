#!/usr/bin/env python3
"""Stand-in for the fingerprint backend that the library uploads to; not the real service.

Usage: python3 stubs/fingerprint_server.py PORT OUTPUT_FILE

Listens on 127.0.0.1:PORT and answers POST /api/v1/android/fingerprints: it reads X-API-Key,
gunzips the body when Content-Encoding is gzip, parses it as a JSON object (400 when it isn't one),
appends it as one line to OUTPUT_FILE, prints the device_id, the key and the byte counts, and
answers 200 with a JSON body counting the fingerprints received so far. Any other path: 404.
"""
import gzip
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from threading import Lock

PATH = "/api/v1/android/fingerprints"


class Handler(BaseHTTPRequestHandler):
    received = 0
    lock = Lock()

    def answer(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        if self.path != PATH:
            return self.answer(404, {"error": "not found"})
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            body = gzip.decompress(raw) if self.headers.get("Content-Encoding") == "gzip" else raw
            fingerprint = json.loads(body.decode("utf-8"))
        except (OSError, ValueError):
            fingerprint = None
        if not isinstance(fingerprint, dict):
            return self.answer(400, {"error": "body is not a JSON object"})
        with Handler.lock:
            with open(self.server.output, "a", encoding="utf-8") as out:
                out.write(json.dumps(fingerprint, sort_keys=True) + "\n")
            Handler.received += 1
            count = Handler.received
        print(f"fingerprint device_id={fingerprint.get('device_id')} key={self.headers.get('X-API-Key')} "
              f"bytes={len(raw)} json_bytes={len(body)}", flush=True)
        self.answer(200, {"received": count})

    def do_GET(self):
        self.answer(404, {"error": "not found"})


def main():
    if len(sys.argv) != 3:
        sys.exit("usage: fingerprint_server.py PORT OUTPUT_FILE")
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    server.output = sys.argv[2]
    print(f"fingerprint stub listening on http://127.0.0.1:{sys.argv[1]}/", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
