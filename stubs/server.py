#!/usr/bin/env python3
"""Stand-in for the shop's server, which can't be had here: a small working replacement that
answers the app's five requests from stubs/data.json and keeps placed orders in memory.

    python3 stubs/server.py [port]      (port 8080 by default, the port of the app's mainUrl)

GET slider.php, lida_herbal.php, lida_green.php: the rows of data.json.
POST order_history.php (mobile_id): that device's orders. POST place_order.php: stores an order.
Every answer is [{"true_false":true},[rows]], or [{"true_false":false}] when there are none.
POST outage (on=1 or on=0) is for tests: while on, every other request answers 503, as a server
that is down would fail the app's requests.
"""
import datetime
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)
LISTS = {"slider.php": "slider", "lida_herbal.php": "lida_herbal", "lida_green.php": "lida_green"}
ORDER_FIELDS = ["product_name", "amount", "first_name", "last_name", "email", "phone", "address"]
orders = []
lock = threading.Lock()
state = {"outage": False}


def answer(rows):
    return [{"true_false": True}, rows] if rows else [{"true_false": False}]


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body=None):
        data = json.dumps(body).encode() if body is not None else b""
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def name(self):
        return self.path.split("?")[0].lstrip("/")

    def do_GET(self):
        if state["outage"]:
            self.reply(503)
        elif self.name() in LISTS:
            self.reply(200, answer(DATA[LISTS[self.name()]]))
        else:
            self.reply(404)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        query = self.rfile.read(length).decode("utf-8")
        form = {k: v[0] for k, v in parse_qs(query, keep_blank_values=True).items()}
        if self.name() == "outage":
            state["outage"] = form.get("on") == "1"
            self.reply(200, answer([]))
        elif state["outage"]:
            self.reply(503)
        elif self.name() == "order_history.php":
            with lock:
                rows = [{k: v for k, v in o.items() if k != "mobile_id"}
                        for o in orders if o["mobile_id"] == form.get("mobile_id")]
            self.reply(200, answer(rows))
        elif self.name() == "place_order.php":
            if any(k not in form for k in ["mobile_id"] + ORDER_FIELDS):
                self.reply(200, answer([]))
                return
            with lock:
                order = {"order_id": str(len(orders) + 1), "mobile_id": form["mobile_id"]}
                order.update((k, form[k]) for k in ORDER_FIELDS)
                order["order_date"] = datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")
                orders.append(order)
            self.reply(200, [{"true_false": True}])
        else:
            self.reply(404)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
