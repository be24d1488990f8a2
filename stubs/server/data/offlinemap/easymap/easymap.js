/*
 * easymap.js as the server stand-in serves it (in easymap.zip): a small slippy map for the offline
 * map page (OfflineMap.html). Web Mercator tiles from a URL template ({z}/{x}/{y}, XYZ rows),
 * markers and lines in named layers, drag to pan, zoom buttons.
 */
var easymap = (function () {
    var SIZE = 256;

    function project(lon, lat, z) {
        var n = SIZE * Math.pow(2, z);
        var s = Math.sin(lat * Math.PI / 180);
        return {x: (lon + 180) / 360 * n, y: (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * n};
    }

    function Map(el, options) {
        this.el = el;
        this.lon = options.center[0];
        this.lat = options.center[1];
        this.zoom = options.zoom;
        this.minzoom = 0;
        this.maxzoom = 18;
        this.template = null;
        this.layers = {};
        if (getComputedStyle(el).position === 'static') el.style.position = 'relative';
        el.style.overflow = 'hidden';
        this.tilePane = this.pane();
        this.svg = document.createElementNS('http://www.w3.org/2000/svg', 'svg');
        this.svg.setAttribute('style', 'position:absolute;left:0;top:0;width:100%;height:100%;pointer-events:none');
        el.appendChild(this.svg);
        this.markerPane = this.pane();
        this.controls();
        this.drag();
        var self = this;
        window.addEventListener('resize', function () { self.render(); });
    }

    Map.prototype.pane = function () {
        var p = document.createElement('div');
        p.style.cssText = 'position:absolute;left:0;top:0;width:100%;height:100%';
        this.el.appendChild(p);
        return p;
    };

    Map.prototype.controls = function () {
        var self = this, box = document.createElement('div');
        box.style.cssText = 'position:absolute;right:8px;bottom:8px;z-index:5';
        [['+', 1], ['-', -1]].forEach(function (b) {
            var btn = document.createElement('button');
            btn.textContent = b[0];
            btn.style.cssText = 'display:block;width:36px;height:36px;font-size:20px';
            btn.onclick = function () { self.setView(self.lon, self.lat, self.zoom + b[1]); };
            box.appendChild(btn);
        });
        this.el.appendChild(box);
    };

    Map.prototype.drag = function () {
        var self = this, start = null;
        function down(x, y) { start = {x: x, y: y, c: project(self.lon, self.lat, self.zoom)}; }
        function move(x, y) {
            if (!start) return;
            var n = SIZE * Math.pow(2, self.zoom);
            var cx = start.c.x - (x - start.x), cy = Math.max(0, Math.min(n, start.c.y - (y - start.y)));
            self.lon = cx / n * 360 - 180;
            self.lat = Math.atan(Math.sinh(Math.PI * (1 - 2 * cy / n))) * 180 / Math.PI;
            self.render();
        }
        this.el.addEventListener('mousedown', function (e) { down(e.clientX, e.clientY); });
        window.addEventListener('mousemove', function (e) { move(e.clientX, e.clientY); });
        window.addEventListener('mouseup', function () { start = null; });
        this.el.addEventListener('touchstart', function (e) { down(e.touches[0].clientX, e.touches[0].clientY); });
        this.el.addEventListener('touchmove', function (e) { e.preventDefault(); move(e.touches[0].clientX, e.touches[0].clientY); }, {passive: false});
        this.el.addEventListener('touchend', function () { start = null; });
    };

    Map.prototype.setTiles = function (template, minzoom, maxzoom) {
        this.template = template;
        this.minzoom = minzoom;
        this.maxzoom = maxzoom;
        this.setView(this.lon, this.lat, this.zoom);
    };

    Map.prototype.setView = function (lon, lat, zoom) {
        this.lon = lon;
        this.lat = lat;
        this.zoom = Math.max(this.minzoom, Math.min(this.maxzoom, zoom));
        this.render();
    };

    // Screen position of a lon/lat in the map element.
    Map.prototype.point = function (lon, lat) {
        var c = project(this.lon, this.lat, this.zoom), p = project(lon, lat, this.zoom);
        return {x: p.x - c.x + this.el.clientWidth / 2, y: p.y - c.y + this.el.clientHeight / 2};
    };

    Map.prototype.render = function () {
        var w = this.el.clientWidth, h = this.el.clientHeight, z = this.zoom, n = Math.pow(2, z);
        var c = project(this.lon, this.lat, z), left = c.x - w / 2, top = c.y - h / 2;
        this.tilePane.innerHTML = '';
        if (this.template) {
            for (var tx = Math.floor(left / SIZE); tx <= Math.floor((left + w) / SIZE); tx++) {
                for (var ty = Math.max(0, Math.floor(top / SIZE)); ty <= Math.min(n - 1, Math.floor((top + h) / SIZE)); ty++) {
                    var img = document.createElement('img');
                    img.crossOrigin = 'anonymous';
                    img.src = this.template.replace('{z}', z).replace('{x}', ((tx % n) + n) % n).replace('{y}', ty);
                    img.style.cssText = 'position:absolute;width:256px;height:256px;image-rendering:pixelated;left:'
                        + Math.round(tx * SIZE - left) + 'px;top:' + Math.round(ty * SIZE - top) + 'px';
                    img.onerror = function () { this.style.visibility = 'hidden'; };
                    this.tilePane.appendChild(img);
                }
            }
        }
        for (var name in this.layers) this.layers[name].forEach(function (item) { item.place(); });
    };

    Map.prototype.layer = function (name) {
        return this.layers[name] || (this.layers[name] = []);
    };

    Map.prototype.addMarker = function (layer, lon, lat, icon, title, onclick) {
        var self = this, el = document.createElement(icon ? 'img' : 'div');
        if (icon) el.src = icon; else el.style.cssText = 'width:14px;height:14px;border-radius:7px;background:#d33;border:2px solid #fff';
        el.title = title || '';
        el.style.position = 'absolute';
        el.style.maxWidth = '32px';
        if (onclick) el.onclick = onclick;
        this.markerPane.appendChild(el);
        var item = {
            place: function () {
                var p = self.point(lon, lat);
                el.style.left = Math.round(p.x - (el.offsetWidth || 14) / 2) + 'px';
                el.style.top = Math.round(p.y - (el.offsetHeight || 14)) + 'px';
            },
            remove: function () { el.remove(); }
        };
        this.layer(layer).push(item);
        item.place();
        return item;
    };

    Map.prototype.addLine = function (layer, points, color) {
        var self = this, line = document.createElementNS('http://www.w3.org/2000/svg', 'polyline');
        line.setAttribute('fill', 'none');
        line.setAttribute('stroke', color || '#06c');
        line.setAttribute('stroke-width', '5');
        this.svg.appendChild(line);
        var item = {
            place: function () {
                line.setAttribute('points', points.map(function (q) { var p = self.point(q[0], q[1]); return p.x + ',' + p.y; }).join(' '));
            },
            remove: function () { line.remove(); }
        };
        this.layer(layer).push(item);
        item.place();
        return item;
    };

    Map.prototype.clear = function (layer) {
        (this.layers[layer] || []).forEach(function (item) { item.remove(); });
        delete this.layers[layer];
    };

    return {Map: Map};
})();
