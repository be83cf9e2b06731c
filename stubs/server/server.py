#!/usr/bin/env python3
"""Stand-in for the app's backend server (the real one can't be had).

Run:  python3 stubs/server/server.py PORT [DATA_FILE]
It listens on 127.0.0.1:PORT, loads its starting data from data.json beside it, keeps everything
that is posted in memory for the length of its run and answers from what it holds.  Standard
library only.  The paths are those config.AppConfig.setServer builds from one server base.
"""
import copy
import email.parser
import email.policy
import json
import math
import os
import re
import struct
import sys
import threading
import time
import uuid
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

LOCK = threading.RLock()
DB = {}


def now():
    return int(time.time())


def next_id(kind):
    DB["seq"][kind] = DB["seq"].get(kind, 1000) + 1
    return DB["seq"][kind]


def distance(lat1, lng1, lat2, lng2):
    """Metres between two positions (haversine)."""
    try:
        lat1, lng1, lat2, lng2 = map(float, (lat1, lng1, lat2, lng2))
    except (TypeError, ValueError):
        return float("inf")
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2
    return 6371000 * 2 * math.asin(math.sqrt(a))


# ---------------------------------------------------------------- users and sessions

def user_by_id(uid):
    for u in DB["users"]:
        if str(u["id"]) == str(uid):
            return u
    return None


def user_json(u, full=False):
    """The user as the app's UserInfo / UserProfile read it."""
    if u is None:
        return ""
    out = {k: v for k, v in u.items() if k not in ("password", "coupons", "uploads", "audits")}
    out["id"] = u["id"]
    out["userId"] = u["id"]
    out.setdefault("displayName", u.get("name", ""))
    out.setdefault("loginName", u.get("phone", ""))
    out.setdefault("userName", u.get("name", ""))
    out.setdefault("nickname", u.get("name", ""))
    pos = DB["positions"].get(str(u["id"]))
    if pos:
        out["locationInfo"] = pos
    if full:
        # the owner also sees the coupons and what was uploaded
        out["coupons"] = coupon_catalog(u)
        out["uploads"] = u.get("uploads", [])
        out["audits"] = u.get("audits", [])
    return out


def public_user(u):
    """A user as shown to another user: no coupons, no password."""
    return user_json(u)


# ---------------------------------------------------------------- media

def png(width, height, rgb):
    raw = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))

    def chunk(kind, data):
        c = kind + data
        return struct.pack(">I", len(data)) + c + struct.pack(">I", zlib.crc32(c) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def image_size(data):
    """Width and height of a PNG or JPEG, (0, 0) when unknown."""
    if data[:8] == b"\x89PNG\r\n\x1a\n":
        return struct.unpack(">II", data[16:24])
    if data[:2] == b"\xff\xd8":
        i = 2
        while i + 9 < len(data):
            if data[i] != 0xff:
                i += 1
                continue
            marker = data[i + 1]
            length = struct.unpack(">H", data[i + 2:i + 4])[0]
            if marker in (0xc0, 0xc1, 0xc2):
                h, w = struct.unpack(">HH", data[i + 5:i + 9])
                return w, h
            i += 2 + length
    return 0, 0


def store_media(data, mime, index=0):
    mid = str(next_id("media"))
    w, h = image_size(data)
    if data[:8] == b"\x89PNG\r\n\x1a\n":
        mime = "image/png"
    elif data[:2] == b"\xff\xd8":
        mime = "image/jpeg"
    DB["media"][mid] = {"data": data, "mime": mime or "application/octet-stream"}
    return {"id": mid, "width": w, "height": h, "mime": mime, "ts": str(now()), "index": index}


def placeholder(key):
    """A plain solid image for an image nobody uploaded; the colour follows the key."""
    h = zlib.crc32(key.encode("utf-8"))
    rgb = (96 + h % 128, 96 + (h >> 8) % 128, 96 + (h >> 16) % 128)
    return png(64, 64, rgb)


# ---------------------------------------------------------------- items

def app_of(handler):
    key = handler.headers.get("Aysecret") or DB["defaultApp"]
    return DB["apps"].get(key) or DB["apps"][DB["defaultApp"]]


def item_out(item):
    out = dict(item)
    for k in ("item_id", "parent_id"):
        out[k] = int(out[k])
    if isinstance(out.get("options"), list):
        out["options"] = chunked([category_out(c) for c in out["options"]])
    elif isinstance(out.get("options"), dict):
        out["options"] = json.dumps(out["options"], ensure_ascii=False)
    out.setdefault("modifdatetime", DB["itemsModified"])
    # every column of an item goes out, as the app's parser reads each one
    for k in ITEM_TEXT_COLUMNS:
        out.setdefault(k, "")
    return out


ITEM_TEXT_COLUMNS = ["option%d" % n for n in range(10)] + [
    "app_name", "content", "description", "description_url", "hide_title", "hood_type", "image", "options",
    "screen_dpi", "screen_title", "socialUser", "subtitle", "title", "touch_set_item_type",
    "useAsMacro", "childChangedDate", "rating"]


def children(pid, depth, offset=0, size=0):
    kids = [i for i in DB["items"] if str(i["parent_id"]) == str(pid)]
    kids.sort(key=lambda i: (int(i.get("order", 0)), int(i["item_id"])))
    if offset:
        kids = [i for i in kids if int(i["item_id"]) > int(offset)]
    if size:
        kids = kids[:size]
    out = [item_out(i) for i in kids]
    if depth > 1:
        for i in kids:
            out += children(i["item_id"], depth - 1)
    return out


def chunked(objs, sep="----s----"):
    """The app's chunked text: each JSON object between separators, ending with one."""
    if not objs:
        return ""
    return sep + sep.join(json.dumps(o, ensure_ascii=False) for o in objs) + sep


# ---------------------------------------------------------------- products, goods, merchants

def product_by_id(pid):
    for p in DB["products"] + DB["goods"]:
        if str(p["id"]) == str(pid):
            return p
    return None


def product_out(p):
    out = {k: v for k, v in p.items() if not k.startswith("_")}
    out["pid"] = p["id"]
    out.setdefault("title", p.get("name", ""))
    out.setdefault("images", [])
    out["subItems"] = [product_out(product_by_id(i)) for i in p.get("subItemIds", []) if product_by_id(i)]
    out["unloadTypes"] = [product_out(product_by_id(i)) for i in p.get("unloadTypeIds", []) if product_by_id(i)]
    out["stationTypes"] = [product_out(product_by_id(i)) for i in p.get("stationTypeIds", []) if product_by_id(i)]
    for k in ("subItemIds", "unloadTypeIds", "stationTypeIds"):
        out.pop(k, None)
    accepted = [b for b in DB["bids"].get(str(p["id"]), []) if b["accepted"]]
    if accepted:
        # the goods cost what the accepted driver bid
        bid = accepted[0]["price"]
        out["price"] = bid
        out["pricing"] = dict(out.get("pricing") or {}, default=bid, price=bid)
    if accepted and accepted[0].get("relatedProduct"):
        # the insurance the accepted driver priced with the bid
        rp = accepted[0]["relatedProduct"][0]
        fee = float(rp.get("price", 0) or 0)
        iid = (p.get("subItemIds") or [p["id"]])[0]
        out["subItems"] = [dict(rp, id=iid, pid=iid, images=[], price=fee, pricing={"default": fee, "price": fee})]
    return out


def category_out(c):
    """A category as Category.parse reads it: its product ids become the products."""
    out = {k: v for k, v in c.items() if k != "productIds"}
    out["products"] = [product_out(product_by_id(i)) for i in c.get("productIds", []) if product_by_id(i)]
    return out


def merchant_out(m):
    out = copy.deepcopy(m)
    out["categories"] = [category_out(c) for c in m.get("categories", [])]
    if m.get("hotCategory"):
        out["hotCategory"] = category_out(m["hotCategory"])
    out["taggedProducts"] = [product_out(product_by_id(i)) for i in out.pop("taggedProductIds", []) if product_by_id(i)]
    return out


def merchant_distance(m, lat, lng):
    return min([distance(lat, lng, a.get("latitude"), a.get("longitude")) for a in m.get("addresses", [])] or [float("inf")])


# ---------------------------------------------------------------- coupons

def coupon_by_id(cid):
    for c in DB["coupons"]:
        if str(c["id"]) == str(cid):
            return c
    return None


def coupon_catalog(u):
    """The user's coupons as CouponCatalog.parse reads them."""
    images, lst, products = {}, {}, {}
    for n, owned in enumerate(u.get("coupons", [])):
        c = coupon_by_id(owned["couponId"])
        if c is None:
            continue
        entry = {k: c[k] for k in ("id", "name", "value", "after", "before", "htmlPageUID", "modification") if k in c}
        entry["code"] = owned["code"]
        entry["status"] = owned["status"]
        lst[str(n)] = entry
        images[str(c["id"])] = {str(i): img for i, img in enumerate(c.get("images", []))}
        products[str(c["id"])] = c.get("products", [])
    return {"images": images, "list": lst, "products": products}


# ---------------------------------------------------------------- orders

def order_by_number(number):
    for o in DB["orders"]:
        if number is not None and str(number) in (o["orderSerialNumber"], str(o["id"])):
            return o
    return None


def order_out(o, viewer):
    """An order as Order.parseOrder reads it; "sellers" holds the other party."""
    out = {k: v for k, v in o.items() if not k.startswith("_")}
    other = o["_buyer"] if str(viewer) == str(o["supportUser"]) else o["supportUser"]
    ou = user_by_id(other)
    out["sellers"] = {str(ou["id"]): public_user(ou)} if ou else {}
    out["orderDate"] = str(o["orderDate"])
    out["supportDate"] = int(o["supportDate"])
    return out


def order_state(o, viewer):
    """The order's progress as OrderCurrentState reads it."""
    other = o["_buyer"] if str(viewer) == str(o["supportUser"]) else o["supportUser"]
    ou = user_by_id(other)
    return {
        "images": o["_images"],
        "stepHistoric": o["_steps"],
        "stepImages": [{"pathStep": s["step"], "images": s["images"]} for s in o["_steps"] if s["images"]],
        "pathStep": str(o["pathStep"]),
        "dropComment": o["_dropComment"],
        "supportDate": str(o["supportDate"]),
        "supportUser": str(o["supportUser"] or ""),
        "deviceUser": str(o["_buyer"]),
        "supportDealStatus": o["cashTraded"],
        "shippingStatus": str(o["shippingStatus"]),
        "supportDealDate": str(o["_dealDate"]),
        "relatedUser": public_user(ou) if ou else "",
        "shippingLog": o["_log"],
    }


def assign(o, driver_id):
    o["supportUser"] = str(driver_id)
    o["supportDate"] = now()
    o["shippingStatus"] = 0
    o["cashTraded"] = 100


def vehicle_types():
    """The vehicle types the driver audit pages offer: the data's list and the items' option7."""
    types = set(DB.get("vehicleTypes", []))
    for i in DB["items"]:
        types.update(t.strip() for t in re.split("[/;；]", i.get("option7", "")) if t.strip())
    return types


def taking_orders(uid):
    for r in DB["collections"].get(str(uid), []):
        if r.get("label") == "是否接单":
            return str(r.get("status")) == "1"
    return False


def free_driver(near):
    """The nearest driver who takes orders, or None."""
    drivers = [u for u in DB["users"] if u.get("role") == "driver" and taking_orders(u["id"])]
    if not drivers:
        return None

    def dist(u):
        p = DB["positions"].get(str(u["id"]))
        return distance(p["latitude"], p["longitude"], near[0], near[1]) if p and near else float("inf")
    return min(drivers, key=dist)


def new_order(body, buyer, prepay):
    cart = body.get("cart") or {}
    items = cart.get("items") or []
    addresses = body.get("addresses") or []
    sub = sum(float(i.get("subTotal", 0) or 0) for i in items)
    ship = float(cart.get("shippingFee", 0) or 0)
    total = sub + ship if items else float(cart.get("total", 0) or 0)
    for code in cart.get("coupons") or []:
        for owned in buyer.get("coupons", []):
            c = coupon_by_id(owned["couponId"])
            if owned["code"] == code and owned["status"] == 0 and c is not None:
                owned["status"] = 1
                total = max(0.0, total - float(c.get("value", 0)))
    oid = next_id("order")
    number = time.strftime("SY%Y%m%d", time.localtime()) + str(oid)
    joined = []
    driver = None
    for i in items:
        p = product_by_id(i.get("pid"))
        joined.append({"product": product_out(p) if p else {}, "order": i})
        if p is not None and p.get("_acceptedBid"):
            bid = DB["bids"].get(str(p["id"]), [])
            driver = next((b["driver"] for b in bid if b["accepted"]), driver)
            p["_ordered"] = number
    o = {
        "id": oid, "orderSerialNumber": number, "invoiceNumber": number, "invoicedDate": "",
        "orderDate": now(), "orderStatus": 1, "paymentStatus": 200,
        "paymentMode": str(body.get("paymentMode", 1)), "paymentDate": "", "paymentInformation": "",
        "paymentProvider": "prepay" if prepay else "", "serviceStatus": 0, "serviceStart": "", "serviceEnd": "",
        "shippingStatus": 0, "cashTraded": 0, "supportDate": 0, "supportUser": "", "pathStep": "0",
        "shipping": ship, "subTotal": sub, "totalDue": round(total, 2),
        "buyerComment": body.get("comment", ""), "deliveryInformation": "", "purchasedFrom": "",
        "options": body.get("options") or {}, "addressJson": addresses, "itemsJson": joined,
        "supportOptions": {}, "_buyer": str(buyer["id"]), "_images": [], "_steps": [], "_log": [],
        "_dropComment": "", "_dealDate": 0, "_discarded": False,
    }
    booth = body.get("selectedBooth")
    for m in DB["merchants"]:
        if booth is not None and str(m["id"]) == str(booth):
            o["supportOptions"] = {"booth": merchant_out(m)}
    if driver is None:
        start = addresses[0] if addresses else {}
        found = free_driver((start.get("latitude"), start.get("longitude")))
        driver = found["id"] if found else None
    if driver is not None:
        assign(o, driver)
    DB["orders"].append(o)
    return o


# ---------------------------------------------------------------- request handler

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (time.strftime("%H:%M:%S"), fmt % args))

    # -- reading
    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    self.rfile.readline()
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n else b""

    def parse(self):
        """Query, JSON body (whatever the Content-Type), form fields and files."""
        url = urlparse(self.path)
        self.route = url.path.rstrip("/") or "/"
        self.query = {k: v[0] for k, v in parse_qs(url.query).items()}
        raw = self.read_body()
        self.raw = raw
        self.fields, self.files, self.json = {}, [], None
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("multipart/"):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + raw)
            for part in msg.iter_parts():
                name = part.get_param("name", header="content-disposition")
                data = part.get_payload(decode=True) or b""
                if part.get_filename():
                    self.files.append((name, part.get_filename(), data, part.get_content_type()))
                else:
                    self.fields[name] = data.decode("utf-8", "replace")
        else:
            text = raw.decode("utf-8", "replace").strip()
            try:
                self.json = json.loads(text) if text else None
            except ValueError:
                if "=" in text:
                    self.fields = {k: v[0] for k, v in parse_qs(text).items()}
        if self.json is None and "requestData" in self.fields:
            try:
                self.json = json.loads(self.fields["requestData"])
            except ValueError:
                pass
        if self.json is None:
            self.json = {}

    def body(self, key, default=None):
        if isinstance(self.json, dict) and key in self.json:
            return self.json[key]
        return self.fields.get(key, self.query.get(key, default))

    def session_user(self):
        sid = None
        for part in (self.headers.get("Cookie") or "").split(";"):
            name, _, value = part.strip().partition("=")
            if name == "aysession":
                sid = value
        ssid = self.body("ssid") if isinstance(self.json, dict) else None
        if sid is None and ssid:
            sid = str(ssid).split("aysession=")[-1].split(";")[0]
        uid = DB["sessions"].get(sid)
        return user_by_id(uid) if uid is not None else None

    # -- writing
    def send(self, payload, status=200, ctype="application/json; charset=utf-8", cookie=None):
        """A body with a non-zero "err" goes out with an HTTP error status: the app's tasks pass only
        the bodies of HTTP 200 to onSuccess and the others to onFailure."""
        if isinstance(payload, dict) and payload.get("err", 0) != 0 and status == 200:
            status = payload["err"] if 400 <= payload["err"] < 600 else 409
        if isinstance(payload, (dict, list)):
            data = json.dumps(payload, ensure_ascii=False).encode("utf-8")
        elif isinstance(payload, str):
            data = payload.encode("utf-8")
        else:
            data = payload
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        if cookie:
            self.send_header("Set-Cookie", cookie)
        self.end_headers()
        self.wfile.write(data)

    def need_login(self):
        self.send({"err": 401, "errcode": 1, "operation": self.body("operation", ""), "msg": "请先登录"}, 401)

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any()

    def handle_any(self):
        self.parse()
        with LOCK:
            route = self.route
            for prefix, name in ROUTES:
                if route == prefix or (prefix.endswith("/") and route.startswith(prefix)):
                    self.tail = route[len(prefix):]
                    try:
                        return getattr(self, name)()
                    except (ValueError, TypeError, KeyError, AttributeError) as e:
                        return self.send({"err": 400, "msg": "bad request: %r" % e})
            self.send({"err": 404, "msg": "no such path: " + route}, 404)

    # ------------------------------------------------------------ app
    def app_register(self):
        app = DB["apps"].get(self.tail)
        if app is None:
            return self.send({"err": 404, "msg": "unknown app"}, 404)
        self.send(app["settings"])

    def app_switches(self):
        app = DB["apps"].get(self.tail) or app_of(self)
        self.send(app.get("switches", {}))

    def app_info(self):
        s = app_of(self)["settings"]
        self.send({"err": 0, "name": s.get("name"), "app_id": s.get("app_id"), "version": s.get("version")})

    def app_htmlstyle(self):
        layout = DB["layout"]
        if self.query.get("type") == "2":
            return self.send({"timestamp": layout["timestamp"]})
        self.send(layout["text"], ctype="text/plain; charset=utf-8")

    # ------------------------------------------------------------ items, records, forms
    def api_sync(self):
        op = int(self.body("operation", 0) or 0)
        if op == 7 or op == 5:
            return self.records(op)
        pid = str(self.body("parentId", "0") or "0")
        if self.body("dumpAll"):
            depth = 99
        else:
            depth = max(1, int(self.body("deepness", 1) or 1))
        offset = int(self.body("offsetId", 0) or 0)
        size = int(self.body("size", 0) or 0) if op == 3 else 0
        items = children(pid, depth, offset, size)
        since = str(self.body("modifdatetime", "0") or "0")
        if op == 1 and since.isdigit() and int(since) > 1:
            # sync by modification time: only what changed after the app's copy
            items = [i for i in items if int(i["modifdatetime"]) > int(since)]
        self.send(items)

    def records(self, op):
        pid = str(self.body("parentId", ""))
        flt = str(self.body("filter", "") or "")
        m = re.match(r"productIds=\[?([\d,\s]*)\]?", flt)
        if m:
            ids = [i.strip() for i in m.group(1).split(",") if i.strip()]
            return self.send({"options": [product_out(product_by_id(i)) for i in ids if product_by_id(i)]})
        if ";" in flt:
            lat, lng = flt.split(";")[:2]
            return self.send(self.nearby_goods(lat, lng, 30000, "options"))
        p = product_by_id(pid)
        self.send({"options": [product_out(p)] if p else []})

    def api_item(self):
        """A list entry's page: the item first (the app opens it), then its children."""
        own = [item_out(i) for i in DB["items"] if str(i["item_id"]) == self.tail]
        if not own:
            return self.send({"err": 404, "msg": "no such item"})
        self.send(own + children(self.tail, 1))

    def api_form(self):
        user = self.session_user()
        forms = self.json if isinstance(self.json, list) else [self.json]
        for f in forms:
            if not isinstance(f, dict):
                continue
            rec = {"time": str(now()), "user": user["id"] if user else None, "device": self.headers.get("Aydevkey"), "form": f}
            DB["forms"].append(rec)
            name = f.get("formname")
            data = f.get("data") or {}
            if name in ("email", "sms"):
                DB["outbox"].append(rec)
            text = data.get("message") or f.get("message") or f.get("content") or f.get("question")
            if name not in ("email", "sms", "report") and text:
                DB["messages"].append({"to": str(user["id"]) if user else None, "create": str(now()),
                                       "question": str(text), "review": "", "images": []})
        self.send({"err": 0, "result": "ok"})

    # ------------------------------------------------------------ merchants, coupons
    def api_merchants_search(self):
        lat, lng = self.body("latitude"), self.body("longitude")
        radius = float(self.body("radius", 10000) or 10000)
        kind = self.body("assetKind")
        found = [m for m in DB["merchants"] if not m.get("disabled") and merchant_distance(m, lat, lng) <= radius]
        if kind == "booth" and int(self.body("maxPriority", 0) or 0) > 0:
            found = [m for m in found if int(m.get("priority", 0)) <= int(self.body("maxPriority"))]
        key = self.body("keywords")
        if key:
            def matches(m):
                names = [m.get("name", "")] + [c.get("name", "") for c in m.get("categories", [])]
                for c in m.get("categories", []) + [m.get("hotCategory") or {}]:
                    names += [(product_by_id(i) or {}).get("name", "") for i in c.get("productIds", [])]
                return any(key in n for n in names)
            found = [m for m in found if matches(m)]
        idset = self.body("idSet")
        if idset:
            ids = [i.strip() for i in str(idset).split(",")]
            found = [m for m in DB["merchants"] if str(m["id"]) in ids]
        found.sort(key=lambda m: merchant_distance(m, lat, lng))
        self.send(chunked([merchant_out(m) for m in found]), ctype="text/plain; charset=utf-8")

    def api_coupon(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        op = self.body("operation")
        if op == "collectCoupon":
            c = coupon_by_id(self.body("couponId"))
            if c is None or int(c.get("stock", 0)) <= 0:
                return self.send({"result": 3})
            mine = [x for x in user.setdefault("coupons", []) if str(x["couponId"]) == str(c["id"])]
            number = int(self.body("number", 1) or 1)
            if len(mine) + number > int(c.get("perUser", 1)):
                return self.send({"result": 2})
            for _ in range(number):
                c["stock"] = int(c["stock"]) - 1
                user["coupons"].append({"couponId": c["id"], "code": "%s-%s-%d" % (c["code"], user["id"], next_id("coupon")), "status": 0})
            return self.send({"result": "ok"})
        self.send(coupon_catalog(user))

    # ------------------------------------------------------------ login and users
    def api_login(self):
        account = str(self.body("account") or self.body("username") or self.body("loginName") or self.body("phone") or "").strip()
        password = str(self.body("password") or "")
        register = self.body("register") in (True, "true", "1", 1)
        user = next((u for u in DB["users"] if account and account in (u.get("loginName"), u.get("phone"))), None)
        if register:
            if not account or not password or user is not None:
                return self.send({"result": 3, "msg": "账号已存在" if user else "信息不全"})
            info = str(self.body("code") or "")
            user = {"id": next_id("user"), "loginName": account, "phone": account if account.isdigit() else "",
                    "email": account if "@" in account else "", "name": info or account, "password": password,
                    "role": "shipper", "gender": "M", "avatar": "0", "avatarURL": "", "memberName": "普通会员",
                    "reviewStatus": 0, "credit": "0", "balance": "0", "points": "0", "coupons": []}
            DB["users"].append(user)
        elif user is None or user.get("password") != password:
            return self.send({"result": 3, "msg": "账号或密码错误"})
        sid = uuid.uuid4().hex
        DB["sessions"][sid] = user["id"]
        self.send({"result": 0, "ssid": "aysession=" + sid, "user": user_json(user, True)},
                  cookie="aysession=%s; Path=/" % sid)

    def api_logout(self):
        for part in (self.headers.get("Cookie") or "").split(";"):
            name, _, value = part.strip().partition("=")
            if name == "aysession":
                DB["sessions"].pop(value, None)
        self.send({"err": 0})

    def api_user_info(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        self.send(user_json(user, True))

    def web_login(self):
        account = self.body("account")
        if account is None:
            return self.send(WEB_LOGIN_FORM, ctype="text/html; charset=utf-8")
        user = next((u for u in DB["users"] if account in (u.get("loginName"), u.get("phone"))), None)
        if user is None or user.get("password") != self.body("password"):
            return self.send(WEB_LOGIN_DONE % "loginFailed", ctype="text/html; charset=utf-8")
        sid = uuid.uuid4().hex
        DB["sessions"][sid] = user["id"]
        self.send(WEB_LOGIN_DONE % "loginSuccess", ctype="text/html; charset=utf-8",
                  cookie="aysession=%s; Path=/" % sid)

    def api_user_socialinfo(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        for key in ("organizationName", "organizationPhone", "organizationEmail"):
            if self.body(key) is not None:
                user[key] = str(self.body(key)).strip()
        for name, filename, data, ctype in self.files:
            user["avatar"] = store_media(data, ctype)["id"]
            user["avatarVersion"] = str(now())
        self.send({"result": "ok"})

    # ------------------------------------------------------------ suyun orders
    def api_suyun(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        op = self.body("operation")
        if op == "tasks":
            # isDriver "yes": the orders the user drives, "no": those the user placed, absent: both
            roles = {"yes": ("supportUser",), "no": ("_buyer",)}.get(self.body("isDriver"), ("supportUser", "_buyer"))
            mine = [o for o in DB["orders"] if not o["_discarded"]
                    and any(str(o[r]) == str(user["id"]) for r in roles)]
            mine.sort(key=lambda o: -o["orderDate"])
            return self.send({str(o["id"]): order_out(o, user["id"]) for o in mine})
        o = order_by_number(self.body("orderNumber"))
        if o is None or str(user["id"]) not in (o["_buyer"], str(o["supportUser"])):
            return self.send({"err": 404, "msg": "订单不存在"})
        if op == "checkStatus":
            return self.send(order_state(o, user["id"]))
        if op == "discard":
            if int(o["serviceStatus"]) == 30 or int(o["shippingStatus"]) >= 24:
                return self.send({"err": 409, "msg": "订单已在运输中"})
            o["_discarded"] = True
            o["orderStatus"] = -1
            return self.send({"err": 0})
        if op == "service":
            o["serviceStatus"] = 30
            o["serviceEnd"] = str(now())
            return self.send({"err": 0})
        if op == "shipmentStep":
            if str(o["supportUser"]) != str(user["id"]):
                return self.send({"err": 403, "msg": "不是此订单的司机"})
            status = int(self.body("status", 0))
            step = str(self.body("pathStep", o["pathStep"]) or o["pathStep"])
            t = str(now())
            o["_log"].append({"shipmentStatus": status, "checkinDate": t, "pathStep": int(step) if step.isdigit() else step})
            if not any(str(s["step"]) == step for s in o["_steps"]):
                o["_steps"].append({"checkinDate": t, "step": int(step) if step.isdigit() else step, "images": []})
            o["shippingStatus"] = status
            o["pathStep"] = step
            if o["serviceStart"] == "":
                o["serviceStart"] = t
            return self.send({"err": 0})
        self.send({"err": 400, "msg": "unknown operation"})

    def api_suyun_paynotify(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        o = order_by_number(self.body("orderId") or self.body("orderNumber"))
        if o is None:
            return self.send({"err": 404, "msg": "订单不存在"})
        role = self.body("role")
        flags = int(o["cashTraded"] or 100)
        if role == "buyer" and o["_buyer"] == str(user["id"]):
            flags = flags // 100 * 100 + 10 + flags % 10
            o["paymentStatus"] = 220
            o["paymentDate"] = str(now())
        elif role == "assignee" and str(o["supportUser"]) == str(user["id"]):
            flags = flags // 10 * 10 + 1
        else:
            return self.send({"err": 403, "msg": "no such role on this order"})
        o["cashTraded"] = flags
        o["_dealDate"] = now()
        self.send({"err": 0})

    def api_wallet_records(self):
        """Income: the user's carried orders that the buyer has paid; withdrawals: those stored."""
        user = self.session_user()
        if user is None:
            return self.need_login()
        if self.body("type") == "withdraw":
            return self.send([w for w in DB["withdrawals"] if str(w["user"]) == str(user["id"])])
        self.send([{"orderNo": o["orderSerialNumber"], "money": "+%.2f" % float(o["totalDue"]),
                    "title": "运费收入", "time": o["paymentDate"]}
                   for o in DB["orders"]
                   if str(o["supportUser"]) == str(user["id"]) and o["paymentStatus"] == 220])

    def api_transporter_position(self):
        out = {}
        for key, uid in (("transporter", self.body("transporterId")), ("user", self.body("userId"))):
            p = DB["positions"].get(str(uid))
            if p:
                out[key] = {"latitude": float(p["latitude"]), "longitude": float(p["longitude"])}
        result = dict(out)
        out["result"] = result
        out["err"] = 0
        self.send(out)

    def api_location(self):
        user = self.session_user()
        key = str(user["id"]) if user else "device:" + str(self.headers.get("Aydevkey"))
        DB["positions"][key] = {"latitude": str(self.body("latitude")), "longitude": str(self.body("longitude")), "time": str(now())}
        self.send({"err": 0})

    def submit_order(self, prepay):
        user = self.session_user()
        if user is None:
            return self.need_login()
        if not isinstance(self.json, dict) or not (self.json.get("cart") or self.json.get("addresses")):
            return self.send({"err": 400, "msg": "订单为空"})
        o = new_order(self.json, user, prepay)
        data = {"orderNumber": o["orderSerialNumber"], "total": o["totalDue"], "id": o["id"]}
        self.send(dict(data, err=0, data=data))

    def api_order(self):
        self.submit_order(False)

    def api_order_prepay(self):
        self.submit_order(True)

    def api_order_submit(self):
        self.submit_order(True)

    # ------------------------------------------------------------ uploads
    def api_upload(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        data = self.json if isinstance(self.json, dict) else {}
        images = [store_media(d, t, i) for i, (n, f, d, t) in enumerate(self.files)]
        if self.fields.get("uploadType") == "freight" or "attrList" in data:
            return self.publish_goods(user, data)
        if "orderNumber" in data:
            o = order_by_number(data["orderNumber"])
            if o is None:
                return self.send({"err": 404, "msg": "订单不存在"})
            if "pathStep" in data:
                step = str(data["pathStep"])
                entry = next((s for s in o["_steps"] if str(s["step"]) == step), None)
                if entry is None:
                    entry = {"checkinDate": str(now()), "step": int(step) if step.isdigit() else step, "images": []}
                    o["_steps"].append(entry)
                entry["images"] += images
            else:
                o["_images"] = images
                o["_dropComment"] = data.get("comment", "")
            return self.send({"err": 0})
        if not images:
            return self.send({"err": 400, "msg": "没有图片"})
        record = {"time": str(now()), "data": data, "images": images}
        if "userType" in data:
            user["organizationType"] = data["userType"]
            user["reviewStatus"] = 0
            user.setdefault("audits", []).append(record)
        elif data.get("comment") in vehicle_types():
            # a driver's papers: the comment is the vehicle type picked on the audit page
            user["role"] = "driver"
            user["reviewStatus"] = 0
            user["carType"] = data.get("comment", "")
            user.setdefault("audits", []).append(record)
        else:
            user.setdefault("uploads", []).append(record)
        self.send({"err": 0})

    def publish_goods(self, user, data):
        """Freight goods as FreightOrderStep1 posts them; the attributes stay keyed by set and id."""
        gid = next_id("product")
        g = dict(data, id=gid, owner=str(user["id"]), createTime=str(now()), images=[], rank=0,
                 price=float(data.get("minPrice", 0) or 0), pricing={"default": 0},
                 subItemIds=[p["id"] for p in DB["products"] if p.get("insurance")][:1])
        DB["goods"].append(g)
        self.send({"err": 0, "id": gid})

    # ------------------------------------------------------------ ratings, messages
    def api_ratings(self):
        kind = "booth" if self.query.get("type") == "1" else "product"
        pid = self.query.get("pid")
        page = max(1, int(self.query.get("page", 1) or 1))
        found = [r for r in DB["ratings"] if r["kind"] == kind and str(r["target"]) == str(pid)]
        found.sort(key=lambda r: -int(r["create"]))
        out = []
        for r in found[(page - 1) * 10:page * 10]:
            x = {k: v for k, v in r.items() if k not in ("kind", "target", "userId")}
            x["user"] = public_user(user_by_id(r["userId"]))
            out.append(x)
        self.send(out)

    def write_rating(self, kind):
        user = self.session_user()
        if user is None:
            return self.need_login()
        data = self.json if isinstance(self.json, dict) else {}
        target = data.get(kind)
        if target is None:
            return self.send({"err": 400, "msg": "no " + kind})
        images = [store_media(d, t, i) for i, (n, f, d, t) in enumerate(self.files)]
        DB["ratings"].append({"id": next_id("rating"), "kind": kind, "target": str(target), "userId": user["id"],
                              "message": data.get("message", ""), "create": str(now()), "merchantReply": "",
                              "images": images, "priceRating": data.get("priceRating", 0),
                              "qualityRating": data.get("qualityRating", 0)})
        self.send({"err": 0})

    def api_rating_product(self):
        self.write_rating("product")

    def api_rating_booth(self):
        self.write_rating("booth")

    def api_messages(self):
        user = self.session_user()
        uid = str(user["id"]) if user else None
        found = [m for m in DB["messages"] if m.get("to") is None or m.get("to") == uid]
        found.sort(key=lambda m: -int(m["create"]))
        self.send([{k: m[k] for k in ("create", "question", "review", "images")} for m in found])

    # ------------------------------------------------------------ collection records
    def api_collection_fetch(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        self.send(DB["collections"].get(str(user["id"]), []))

    def api_collection_submit(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        records = DB["collections"].setdefault(str(user["id"]), [])
        for r in self.json if isinstance(self.json, list) else [self.json]:
            r = dict(r, timestamp=str(now()))
            for i, old in enumerate(records):
                if old.get("collection") == r.get("collection") and old.get("label") == r.get("label"):
                    records[i] = r
                    break
            else:
                records.append(r)
        if taking_orders(user["id"]) and user.get("role") == "driver":
            for o in DB["orders"]:
                if not o["supportUser"] and not o["_discarded"]:
                    assign(o, user["id"])
                    break
        self.send({"err": 0})

    # ------------------------------------------------------------ freight marketplace
    def api_user_assets(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        mine = [g for g in DB["goods"] if g.get("owner") == str(user["id"])]
        mine.sort(key=lambda g: -int(g["createTime"]))
        self.send([product_out(g) for g in mine])

    def api_bid_goods(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        ids = [pid for pid, bids in DB["bids"].items() if any(str(b["driver"]) == str(user["id"]) for b in bids)]
        self.send([product_out(product_by_id(i)) for i in ids if product_by_id(i)])

    def bid_out(self, b):
        x = dict(b)
        x["driver"] = public_user(user_by_id(b["driver"]))
        return x

    def api_bid_list(self):
        self.send([self.bid_out(b) for b in DB["bids"].get(str(self.query.get("pid")), [])])

    def api_bid_accept(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        g = product_by_id(self.query.get("pid"))
        if g is None or g.get("owner") != str(user["id"]):
            return self.send({"err": 404, "msg": "货源不存在"}, 404)
        bids = DB["bids"].get(str(g["id"]), [])
        sid = str(self.query.get("sid"))
        if not any(sid in (str(b["id"]), str(b["driver"])) for b in bids):
            return self.send({"err": 404, "msg": "竞标不存在"}, 404)
        for b in bids:
            b["accepted"] = 1 if sid in (str(b["id"]), str(b["driver"])) else 0
        g["_acceptedBid"] = True
        self.send({"err": 0, "code": 0})

    def api_bid_submit(self):
        user = self.session_user()
        if user is None:
            return self.need_login()
        data = self.json if isinstance(self.json, dict) else {}
        g = product_by_id(data.get("pid"))
        if g is None:
            return self.send({"err": 404, "code": 404, "msg": "货源不存在"}, 404)
        bids = DB["bids"].setdefault(str(g["id"]), [])
        if g.get("_acceptedBid"):
            return self.send({"err": 3011, "code": 3011, "msg": "竞标已结束"}, 409)
        if any(str(b["driver"]) == str(user["id"]) for b in bids):
            return self.send({"err": 3401, "code": 3401, "msg": "您已经竞标过了"}, 409)
        bids.append({"id": next_id("bid"), "pid": g["id"], "price": float(data.get("price", 0) or 0),
                     "message": data.get("message", ""), "title": data.get("title", ""), "accepted": 0,
                     "createTime": str(now()), "driver": str(user["id"]),
                     "relatedProduct": data.get("relatedProduct", [])})
        self.send({"code": 0, "err": 0})

    def nearby_goods(self, lat, lng, radius, key):
        found = [g for g in DB["goods"] if not g.get("_acceptedBid")
                 and distance(lat, lng, g.get("latitude"), g.get("longitude")) <= radius]
        found.sort(key=lambda g: distance(lat, lng, g.get("latitude"), g.get("longitude")))
        owners = {g["owner"] for g in found}
        return {key: [product_out(g) for g in found],
                "userInfo": {o: public_user(user_by_id(o)) for o in owners if user_by_id(o)},
                "userProduct": {str(g["id"]): g["owner"] for g in found}}

    def api_nearby_orders(self):
        self.send(self.nearby_goods(self.body("latitude"), self.body("longitude"),
                                    float(self.body("radius", 30000) or 30000), "asset"))

    def api_nearby_drivers(self):
        lat, lng = self.body("latitude"), self.body("longitude")
        radius = float(self.body("radius", 30000) or 30000)
        out = []
        for u in DB["users"]:
            p = DB["positions"].get(str(u["id"]))
            if u.get("role") != "driver" or not p:
                continue
            d = distance(lat, lng, p["latitude"], p["longitude"])
            if d <= radius:
                out.append({"latitude": float(p["latitude"]), "longitude": float(p["longitude"]),
                            "distance": int(d), "user": public_user(u)})
        out.sort(key=lambda x: x["distance"])
        self.send(out)

    # ------------------------------------------------------------ images
    def img(self):
        parts = self.tail.split("/")
        if len(parts) >= 2:
            repo, mid = parts[0], parts[1]
        else:
            repo, mid = self.body("repoName", ""), str(self.body("id", ""))
        if repo == "avatar":
            u = user_by_id(mid)
            mid = u.get("avatar", "0") if u else "0"
        media = DB["media"].get(str(mid))
        if media is None and repo not in ("avatar", "pimg", "pimgthumb", "albumphoto"):
            # an item's picture: nobody uploads those, so a plain one stands in
            if any(str(i["item_id"]) == str(mid) for i in DB["items"]):
                return self.send(placeholder(repo + "/" + str(mid)), ctype="image/png")
        if media is None:
            return self.send({"err": 404, "msg": "no such image"})
        self.send(media["data"], ctype=media["mime"])


ROUTES = [
    ("/app/register/", "app_register"), ("/app/switches/", "app_switches"), ("/app/switches", "app_switches"),
    ("/app/info", "app_info"), ("/app/htmlstyle", "app_htmlstyle"),
    ("/api/sync", "api_sync"), ("/api/item/", "api_item"), ("/api/form", "api_form"),
    ("/api/merchants/search", "api_merchants_search"), ("/api/coupon", "api_coupon"),
    ("/api/login", "api_login"), ("/api/logout", "api_logout"), ("/api/user/info", "api_user_info"),
    ("/api/user/socialinfo", "api_user_socialinfo"), ("/api/user/assets", "api_user_assets"), ("/web/login", "web_login"),
    ("/api/suyun/paynotify", "api_suyun_paynotify"), ("/api/suyun", "api_suyun"),
    ("/api/transporter/position", "api_transporter_position"), ("/api/location", "api_location"),
    ("/api/order/submit", "api_order_submit"), ("/api/order/prepay", "api_order_prepay"), ("/api/order", "api_order"),
    ("/api/upload/image", "api_upload"), ("/api/upload", "api_upload"),
    ("/api/ratings", "api_ratings"), ("/api/rating/product", "api_rating_product"), ("/api/rating/booth", "api_rating_booth"),
    ("/api/messages", "api_messages"), ("/api/wallet/records", "api_wallet_records"),
    ("/api/collection/fetch", "api_collection_fetch"), ("/api/collection/submit", "api_collection_submit"),
    ("/api/bid/goods", "api_bid_goods"), ("/api/bid/list", "api_bid_list"), ("/api/bid/accept", "api_bid_accept"),
    ("/api/bid/submit", "api_bid_submit"),
    ("/api/nearby/orders", "api_nearby_orders"), ("/api/nearby/drivers", "api_nearby_drivers"),
    ("/img/", "img"), ("/img", "img"),
]

WEB_LOGIN_FORM = """<!DOCTYPE html><html><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width"><title>登录</title></head><body>
<form method="post" action="/web/login">
<p><input name="account" placeholder="账号"></p>
<p><input name="password" type="password" placeholder="密码"></p>
<p><button type="submit">登录</button></p></form></body></html>"""

WEB_LOGIN_DONE = """<!DOCTYPE html><html><head><meta charset="utf-8">
<script>window.location.href = "ay-login://%s";</script></head><body></body></html>"""


def load(path):
    with open(path, encoding="utf-8") as f:
        data = json.load(f)
    data.pop("_about", None)
    for app in data["apps"].values():
        app["settings"] = dict(copy.deepcopy(data.get("appDefaults", {})), **app["settings"])
    for key in ("orders", "goods", "forms", "outbox", "ratings", "messages", "withdrawals"):
        data.setdefault(key, [])
    for key in ("media", "sessions", "positions", "collections", "bids", "seq"):
        data.setdefault(key, {})
    for m in data["messages"]:
        m.setdefault("to", None)
        m.setdefault("images", [])
    for u in data["users"]:
        u.setdefault("coupons", [])
    # the pictures the starting data names get plain stand-ins
    for owner in data["products"] + data["goods"] + data["merchants"] + data["coupons"]:
        for img in owner.get("images", []):
            data["media"].setdefault(str(img["id"]), {"data": placeholder("pimg/" + str(img["id"])), "mime": "image/png"})
    return data


def main():
    if len(sys.argv) < 2:
        sys.exit("usage: server.py PORT [DATA_FILE]")
    port = int(sys.argv[1])
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
    DB.update(load(path))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    sys.stderr.write("backend stand-in on http://127.0.0.1:%d/ (data %s)\n" % (port, path))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
