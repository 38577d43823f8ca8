/*
 * Enumerates the audio conversion targets, each constant overriding toString so that displaying a
 * constant gives a readable label such as "AC3 640 Kbps" rather than its constant name.
 */
package Enums;

/**
 * Specifies Audio conversion options
 * @see AudioTypes Original (Decoded) Audio types
 */
public enum AudioAVSTypes {
    /**
     * Since every constant overrides toString, code that compares against shown text must use
     * these labels, while name() and valueOf still use the constant identifiers.
     */
    UNTOUCED {
		@Override
		public String toString() {
			return "Untouched";
		}
	},
	AC3384KBPS {
		@Override
		public String toString() {
			return "AC3 384 Kbps";
		}
	},
	AC3448KBPS {
		@Override
		public String toString() {
			return "AC3 448 Kbps";
		}
	},
	AC3640KBPS {
		@Override
		public String toString() {
			return "AC3 640 Kbps";
		}
	},
	DTSCORE {
		@Override
		public String toString() {
			return "DTS Core";
		}
	},
	DTS1536 {
		@Override
		public String toString() {
			return "DTS 1536 Kbps";
		}
	},
	DTS768 {
		@Override
		public String toString() {
			return "DTS 768 Kbps";
		}
	},
	TRUEHDCORE{
		@Override
		public String toString() {
			return "True-HD Core";
		}
	},
	DTSHD {
		@Override
		public String toString() {
			return "DTS-HD 3072 Kbps";
		}
	},
	TRUEHD {
		@Override
		public String toString() {
			return "TrueHD";
		}
	};
    
}
