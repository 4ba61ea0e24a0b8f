package com.ixriren.mail;

/** Wrapper class for the resources of this application. */
public final class R {
	private R() {
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f050122;

		private drawable() {
		}
	}

	public static final class layout {
		public static final int main = 0x7f080057;

		private layout() {
		}
	}

	public static final class string {
		public static final int app_name = 0x7f0a0006;
		public static final int hello = 0x7f0a00f0;
		private string() {
		}
	}
}
