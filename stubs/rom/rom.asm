; Stand-in ROM for the emulator (stub): the machine's own firmware can't be had, so this small
; program does what firmware does with its parts. Assemble with Debian's z80asm:
;   z80asm -o stubs/rom/rom.bin stubs/rom/rom.asm
; It sets the stack, IM 1 and EI, sets up SIO channel B, clears the video memory and writes a
; ready line, then shows each key typed on channel B at the cursor and sends it to the printer.

video:  equ 3000h               ; 24 rows of 128 bytes, the first 80 shown
rows:   equ 24

        org 0
        ld sp,0                 ; the stack grows down from the top of RAM
        im 1
        jp start

        defs 38h-$              ; INT
        ei
        reti

        defs 66h-$              ; NMI
        retn

start:  ld hl,sioinit           ; SIO channel B: pointer, then value, for WR3, WR4, WR5
        ld b,6
        ld c,7
        otir
        ld hl,video             ; clear the video memory
        ld de,video+1
        ld bc,0fffh
        ld (hl),' '
        ldir
        ld hl,ready             ; the ready line on row 0
        ld de,video
        ld bc,readyend-ready
        ldir
        ld hl,video+128         ; the cursor starts on row 1
        ei

key:    in a,(7)                ; wait for a key: RR0 bit 0
        bit 0,a
        jr z,key
        in a,(5)
        out (8),a               ; to the printer (PIO port A data)
        cp 0dh
        jr z,newline
        ld (hl),a
        inc l
        ld a,l
        and 7fh
        cp 80
        jr nz,key
newline:
        ld a,0ah                ; the printer drops CR, so a line feed ends its line
        out (8),a
        ld a,l                  ; column 0 of the next row
        and 80h
        ld l,a
        ld de,128
        add hl,de
        ld a,h
        cp (video+rows*128)/256
        jr nz,key
        ld h,video/256          ; from the last row back to the first
        jr key

sioinit:
        defb 3,0c1h             ; WR3: receive 8 bits, receiver on
        defb 4,44h              ; WR4: x16 clock, 1 stop bit
        defb 5,0e8h             ; WR5: DTR, transmit 8 bits, transmitter on
ready:  defm "Ready"
readyend:
