/*
 * Reduces an image to a 256-colour palette by training a one-dimensional self-organising network
 * of 256 neurons on sampled pixels. quantize runs the steps in the order they need: learn pulls
 * neurons towards sampled colours with a shrinking rate and neighbourhood; unbiasNetwork rescales
 * them to 0..255 and stamps each one's palette index; buildNetworkIndex sorts by the middle
 * component and builds a search index; getColormap returns the palette. findClosest relies on
 * netIndex and the sorted order, so it only gives meaningful results after quantize. During
 * training, components are held at 16 times byte scale, and freq and bias penalise neurons that
 * win too often.
 */
package com.jalrinia.screenrecorder.videogallery;

class NeuralColorQuantizer {   
    /**
     * For each middle-component value 0..255, the sorted-network position where findClosest starts
     * searching.
     */
    protected int[] netIndex;
    /**
     * bias and freq are per-neuron; contest adjusts both on every call.
     */
    protected int[] bias;
    protected int[] freq;
    /**
     * radPower[d] is the neighbour pull at distance d; alterNeighbours divides it by 262144.
     */
    protected int[] radPower;
    /**
     * pixels holds three bytes per pixel, read as b, g, r. pixelCount counts bytes, not pixels,
     * which is why learn divides it by 3.
     */
    protected byte[] pixels;
    protected int pixelCount;
    protected int sampleFactor;
    /**
     * Each neuron is [b, g, r, index]. The index slot is filled only by unbiasNetwork.
     */
    protected int[][] network;
    protected int alphaDecay;

    public NeuralColorQuantizer(byte[] pixArr, int pnum, int sample) {
        this.netIndex = new int[256];
        this.bias = new int[256];
        this.freq = new int[256];
        this.radPower = new int[32];
        this.pixels = pixArr;
        this.pixelCount = pnum;
        this.sampleFactor = sample;
        this.network = new int[256][];

        for(int i = 0; i < 256; ++i) {
            this.network[i] = new int[4];
            // Starts as a grey ramp at 16x scale: neuron i holds i*16 in all three components, so
            // neuron 100 holds 1600.
            this.network[i][2] = this.network[i][1] = this.network[i][0] = (i << 12) / 256;
            this.freq[i] = 256;
            this.bias[i] = 0;
        }
    }

    /**
     * Uses Manhattan distance. Because the network is sorted by green, a direction stops as soon
     * as the green gap alone reaches bestd. bestd starts at 1000, above the largest possible
     * distance 3*255 = 765, so a match is always found. The result is n[3], the neuron's palette
     * position.
     */
    public int findClosest(int blue, int green, int red) {
        int bestd = 1000;
        int bestpix = -1;
        // search upwards and downwards from the index entry of the green value
        int i = this.netIndex[green];
        int j = i - 1;

        while(i < 256 || j >= 0) {
            int[] n;
            int dist;
            int a;
            if(i < 256) {
                n = this.network[i];
                dist = n[1] - green;
                if(dist >= bestd) {
                    i = 256;
                } else {
                    ++i;
                    if(dist < 0) {
                        dist = -dist;
                    }

                    a = n[0] - blue;
                    if(a < 0) {
                        a = -a;
                    }

                    dist += a;
                    // Red is only added while green plus blue is still below the best, which skips
                    // hopeless neurons early.
                    if(dist < bestd) {
                        a = n[2] - red;
                        if(a < 0) {
                            a = -a;
                        }

                        dist += a;
                        if(dist < bestd) {
                            bestd = dist;
                            bestpix = n[3];
                        }
                    }
                }
            }

            if(j >= 0) {
                n = this.network[j];
                dist = green - n[1];
                if(dist >= bestd) {
                    j = -1;
                } else {
                    --j;
                    if(dist < 0) {
                        dist = -dist;
                    }

                    a = n[0] - blue;
                    if(a < 0) {
                        a = -a;
                    }

                    dist += a;
                    if(dist < bestd) {
                        a = n[2] - red;
                        if(a < 0) {
                            a = -a;
                        }

                        dist += a;
                        if(dist < bestd) {
                            bestd = dist;
                            bestpix = n[3];
                        }
                    }
                }
            }
        }

        return bestpix;
    }

    /**
     * Pulls neurons on both sides of center towards the colour, walking outwards. The strength at
     * distance d is radPower[d]/262144. Bounds clamp to -1 and 256, so only indexes 0..255 are
     * touched. For example, center 5 with radius 3 updates 6 and 4 at d=1, then 7 and 3 at d=2.
     */
    protected void alterNeighbours(int radius, int center, int b, int g, int r) {
        int lo = center - radius;
        if(lo < -1) {
            lo = -1;
        }

        int hi = center + radius;
        if(hi > 256) {
            hi = 256;
        }

        int j = center + 1;
        int k = center - 1;

        for(int iter = 1; j < hi || k > lo; ++iter) {
            int s = this.radPower[iter];

            int[] p;
            if(j < hi) {
                p = this.network[j++];

                try {
                    p[0] -= s * (p[0] - b) / 262144;
                    p[1] -= s * (p[1] - g) / 262144;
                    p[2] -= s * (p[2] - r) / 262144;
                } catch (Exception e) {
                    ;
                }
            }

            if(k > lo) {
                p = this.network[k--];

                try {
                    p[0] -= s * (p[0] - b) / 262144;
                    p[1] -= s * (p[1] - g) / 262144;
                    p[2] -= s * (p[2] - r) / 262144;
                } catch (Exception e) {
                    ;
                }
            }
        }

    }

    public byte[] getColormap() {
        byte[] map = new byte[768];
        // index inverts the sort: index[k] is the sorted position of the neuron with palette
        // number k.
        int[] index = new int[256];

        int l;
        for(l = 0; l < 256; ++l) {
            index[this.network[l][3]] = l;
        }

        l = 0;

        // Writes three bytes per entry in palette-number order, so entry k is the colour
        // findClosest reports as k. The values must already be unbiased so that they fit in bytes.
        for(int i = 0; i < 256; ++i) {
            int j = index[i];
            map[l++] = (byte)this.network[j][0];
            map[l++] = (byte)this.network[j][1];
            map[l++] = (byte)this.network[j][2];
        }

        return map;
    }

    /**
     * For each neuron this tracks two winners: the plain nearest, and the nearest after
     * subtracting bias >> 12. Every neuron's freq decays by 1/1024, and that amount is added to
     * its bias, so rarely chosen neurons gain an edge. The plain winner then gets freq +64 and
     * bias -65536. The biased winner is returned, and that is the neuron learn moves.
     */
    protected int contest(int b, int g, int r) {
        int bestd = Integer.MAX_VALUE;
        int bestpix = -1;
        int bestbiasd = bestd;
        int bestbiaspix = -1;

        for(int i = 0; i < 256; ++i) {
            int[] n = this.network[i];
            int dist = n[0] - b;
            if(dist < 0) {
                dist = -dist;
            }

            int a = n[1] - g;
            if(a < 0) {
                a = -a;
            }

            dist += a;
            a = n[2] - r;
            if(a < 0) {
                a = -a;
            }

            dist += a;
            if(dist < bestd) {
                bestd = dist;
                bestpix = i;
            }

            int biasdist = dist - (this.bias[i] >> 12);
            if(biasdist < bestbiasd) {
                bestbiasd = biasdist;
                bestbiaspix = i;
            }

            int betafreq = this.freq[i] >> 10;
            this.freq[i] -= betafreq;
            this.bias[i] += betafreq << 10;
        }

        this.freq[bestpix] += 64;
        this.bias[bestpix] -= 65536;
        return bestbiaspix;
    }

    /**
     * Selection sort by green that swaps all four slots, so the palette number stays with its
     * colour.
     */
    public void buildNetworkIndex() {
        int previouscol = 0;
        int startpos = 0;

        int i;
        for(i = 0; i < 256; ++i) {
            int[] p = this.network[i];
            int smallpos = i;
            int smallval = p[1];

            int[] q;
            int j;
            for(j = i + 1; j < 256; ++j) {
                q = this.network[j];
                if(q[1] < smallval) {
                    smallpos = j;
                    smallval = q[1];
                }
            }

            q = this.network[smallpos];
            if(i != smallpos) {
                int temp = q[0];
                q[0] = p[0];
                p[0] = temp;
                temp = q[1];
                q[1] = p[1];
                p[1] = temp;
                temp = q[2];
                q[2] = p[2];
                p[2] = temp;
                temp = q[3];
                q[3] = p[3];
                p[3] = temp;
            }

            // At each new green value, the previous value's entry is set to the middle of its run,
            // and the skipped values point at the current position. Example: positions 0..3 with
            // green 10 and position 4 with green 12 give netIndex[10] = (0+4)>>1 = 2 and
            // netIndex[11] = 4.
            if(smallval != previouscol) {
                this.netIndex[previouscol] = startpos + i >> 1;

                for(j = previouscol + 1; j < smallval; ++j) {
                    this.netIndex[j] = i;
                }

                previouscol = smallval;
                startpos = i;
            }
        }

        // The last run gets its midpoint, and green values above the largest one start at 255.
        this.netIndex[previouscol] = startpos + 255 >> 1;

        for(i = previouscol + 1; i < 256; ++i) {
            this.netIndex[i] = 255;
        }

    }

    /**
     * Moves one neuron alpha/1024 of the way to the colour: all the way at alpha 1024, halfway at
     * 512.
     */
    protected void alterSingle(int alpha, int i, int b, int g, int r) {
        int[] n = this.network[i];
        n[0] -= alpha * (n[0] - b) / 1024;
        n[1] -= alpha * (n[1] - g) / 1024;
        n[2] -= alpha * (n[2] - r) / 1024;
    }

    public void learn() {
        // Inputs under 1509 bytes (503 pixels) use every pixel, together with step 3 below.
        if(this.pixelCount < 1509) {
            this.sampleFactor = 1;
        }

        // For sample 10 this gives 33, so alpha loses 1/33 of its value at each decay step.
        this.alphaDecay = 30 + (this.sampleFactor - 1) / 3;
        byte[] p = this.pixels;
        int lengthCount = this.pixelCount;
        // lim is the number of training samples. For example, 300000 bytes at sample 10 give 10000
        // samples, and delta = 100 gives 100 decay steps.
        int lim = this.pixelCount / (3 * this.sampleFactor);
        int delta = lim / 100;

        for(int i = 0; i < 32; ++i) {
            // Starting pulls for radius 32 at alpha 1024: d=0 gives 262144 (a full move) and d=1
            // gives 1023*256/1024 = 255, then *1024 = 261120.
            this.radPower[i] = (1024 - i * i) * 256 / 1024 * 1024;
        }

        int step;
        // The step is three times the first of the primes 499, 491, 487 that does not divide
        // pixelCount, or 3*503, so it always lands on a pixel boundary.
        if(this.pixelCount < 1509) {
            step = 3;
        } else if(this.pixelCount % 499 != 0) {
            step = 1497;
        } else if(this.pixelCount % 491 != 0) {
            step = 1473;
        } else if(this.pixelCount % 487 != 0) {
            step = 1461;
        } else {
            step = 1509;
        }

        int pix = 0;
        int rad = 32;
        int radius = 2048;
        int count = 0;
        int alpha = 1024;

        while(count < lim) {
            // Bytes are scaled by 16 to match the network's training scale.
            int b = (p[pix + 0] & 255) << 4;
            int g = (p[pix + 1] & 255) << 4;
            int r = (p[pix + 2] & 255) << 4;
            int j = this.contest(b, g, r);
            this.alterSingle(alpha, j, b, g, r);
            if(rad != 0) {
                this.alterNeighbours(rad, j, b, g, r);
            }

            pix += step;
            if(pix >= lengthCount) {
                pix -= this.pixelCount;
            }

            ++count;
            // If lim is under 100, delta is 0; it is raised to 1 so the rate decays after every
            // sample.
            if(delta == 0) {
                delta = 1;
            }

            if(count % delta == 0) {
                alpha -= alpha / this.alphaDecay;
                // The radius shrinks by 1/30 per step and rad = radius >> 6, so 2048 gives 32.
                // Neighbour updates stop once rad reaches 1 or less, and radPower is rebuilt for
                // the new rad and alpha.
                radius -= radius / 30;
                rad = radius >> 6;
                if(rad <= 1) {
                    rad = 0;
                }

                for(int i = 0; i < rad; ++i) {
                    this.radPower[i] = (rad * rad - i * i) * 256 / (rad * rad) * alpha;
                }
            }
        }
    }

    public byte[] quantize() {
        this.learn();
        this.unbiasNetwork();
        this.buildNetworkIndex();
        return this.getColormap();
    }

    public void unbiasNetwork() {
        for(int i = 0; i < 256; ++i) {
            // Shifting right by 4 undoes the 16x scale (1600 becomes 100). Setting [3] = i fixes
            // the palette number before the sort moves neurons.
            this.network[i][0] >>= 4;
            this.network[i][1] >>= 4;
            this.network[i][2] >>= 4;
            this.network[i][3] = i;
        }

    }
}
