package com.calvera.shuffle;

import java.util.Iterator;
import java.util.Random;

/**
 * Visits all entries in a random order from a random start, then wraps and repeats the same order
 * endlessly.
 */
class ShuffleIterator implements Iterator {
	
		final ShuffledList owner;
		private ShuffledList list;
		private int[] order;
		private int cursor = 0;
		
		public ShuffleIterator(ShuffledList owner, ShuffledList list) {
			this.owner = owner;
			this.list = list;
			// An empty list starts at 0, because nextInt(total) throws on 0.
			int total = list.size();
			
			// 初始成员
			order = new int[total];
			for (int i = 0; i < order.length; i++) {
				order[i] = i;
			}
			
			// 对成员进行 shuffle
			Random random = new Random(System.currentTimeMillis());
			order = shuffle(random, order);
			
			// 初始指针
			cursor = total > 0 ? random.nextInt(total) : 0;
		}
		
		private int[] shuffle(Random random, int[] list) {
			int total = list.length;
			
			// Makes 3 × total random pair swaps, so 10 entries get 30 swaps.
			for (int i = 0, swaps = 3 * total; i < swaps; i++) {
				int src = random.nextInt(total);
				int dst = random.nextInt(total);
				
				// 交换
				int t = list[src];
				list[src] = list[dst];
				list[dst] = t;
			}
			
			return list;
		}
		
		public ItemEntry nextEntry() {
			int index = order[cursor];
			String line = list.items.optString(index, "");
			cursor++;
			// Wraps to 0 after the last slot, so the same order repeats.
			cursor %= order.length;
			
			return owner.parseEntry(null, line);
		}

		@Override
		public boolean hasNext() {
			// True unless the list is empty, so callers must bound their loop themselves.
			return order.length > 0;
		}

		@Override
		public Object next() {
			return nextEntry();
		}

		@Override
		public void remove() {
			/* Not implemented */
		}
		
	}
