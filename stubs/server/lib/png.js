// Solid-colour PNG pictures, with an optional short text in a blocky 3x5 pixel font.
const { PNG } = require('pngjs');

// Each glyph: 5 rows of 3 pixels, '1' = ink.
const FONT = {
  A: '010101111101101', B: '110101110101110', C: '011100100100011', D: '110101101101110',
  E: '111100110100111', F: '111100110100100', G: '011100101101011', H: '101101111101101',
  I: '111010010010111', J: '001001001101010', K: '101101110101101', L: '100100100100111',
  M: '101111101101101', N: '110101101101101', O: '010101101101010', P: '110101110100100',
  Q: '010101101110011', R: '110101110101101', S: '011100010001110', T: '111010010010010',
  U: '101101101101111', V: '101101101101010', W: '101101111111101', X: '101101010101101',
  Y: '101101010010010', Z: '111001010100111',
  0: '111101101101111', 1: '010110010010111', 2: '110001010100111', 3: '110001010001110',
  4: '101101111001001', 5: '111100110001110', 6: '011100111101111', 7: '111001010010010',
  8: '111101111101111', 9: '111101111001110',
  '-': '000000111000000', '.': '000000000000010', ' ': '000000000000000',
  '?': '111001010000010',
};

// '#rrggbb', 'rrggbb' or [r, g, b] → [r, g, b]
function parseColor(color) {
  if (Array.isArray(color)) return color.map((c) => Math.max(0, Math.min(255, c | 0)));
  const hex = String(color || '#888888').replace('#', '');
  if (!/^[0-9a-fA-F]{6}$/.test(hex)) throw new Error(`bad colour: ${color}`);
  return [0, 2, 4].map((i) => parseInt(hex.slice(i, i + 2), 16));
}

// A stable, pleasant colour for any string (hue from a hash of the string).
function colorFromName(name) {
  let h = 0;
  for (const ch of String(name)) h = (h * 31 + ch.codePointAt(0)) >>> 0;
  const hue = h % 360, s = 0.55, l = 0.5;
  const k = (n) => (n + hue / 30) % 12;
  const a = s * Math.min(l, 1 - l);
  const f = (n) => Math.round(255 * (l - a * Math.max(-1, Math.min(k(n) - 3, 9 - k(n), 1))));
  return [f(0), f(8), f(4)];
}

function png({ width = 256, height = 256, color = '#888888', text } = {}) {
  width = Math.max(1, Math.min(4096, width | 0));
  height = Math.max(1, Math.min(4096, height | 0));
  const [r, g, b] = parseColor(color);
  const img = new PNG({ width, height });
  const put = (x, y, c) => {
    const i = (y * width + x) * 4;
    img.data[i] = c[0]; img.data[i + 1] = c[1]; img.data[i + 2] = c[2]; img.data[i + 3] = 255;
  };
  for (let y = 0; y < height; y++) for (let x = 0; x < width; x++) put(x, y, [r, g, b]);

  if (text) {
    const chars = [...String(text).normalize('NFD').replace(/[\u0300-\u036f]/g, '').toUpperCase().slice(0, 24)]
      .map((ch) => (FONT[ch] ? ch : '?'));
    const cols = chars.length * 4 - 1; // 3 pixels per glyph + 1 gap
    const scale = Math.max(1, Math.floor(Math.min((width * 0.8) / cols, (height * 0.5) / 5)));
    const ink = r * 0.299 + g * 0.587 + b * 0.114 > 150 ? [0, 0, 0] : [255, 255, 255];
    const x0 = Math.floor((width - cols * scale) / 2), y0 = Math.floor((height - 5 * scale) / 2);
    chars.forEach((ch, n) => {
      for (let p = 0; p < 15; p++) {
        if (FONT[ch][p] !== '1') continue;
        const gx = x0 + (n * 4 + (p % 3)) * scale, gy = y0 + Math.floor(p / 3) * scale;
        for (let dy = 0; dy < scale; dy++) for (let dx = 0; dx < scale; dx++) {
          const x = gx + dx, y = gy + dy;
          if (x >= 0 && y >= 0 && x < width && y < height) put(x, y, ink);
        }
      }
    });
  }
  return PNG.sync.write(img);
}

module.exports = { png, colorFromName, parseColor };
